package com.fensano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PcProgram;
import standin.StandIns;

/** No server of the set name answers: the code's message; a log line shown on tap; renaming by the long press. */
@RunWith(RobolectricTestRunner.class)
public class AdatfrissServerTest {
    @Test
    public void renamesTheServerAndShowsTheLog() throws Exception {
        StandIns.start();
        PcProgram.name("irodapc");
        PcProgram.limit("12345676-2-41", "5000000");
        Driver d = new Driver(System.out);
        d.startToMenu();
        MasterCompanyTest.firstCompany(d);
        d.tap("btnTorzsek");

        d.tap("btnAdatfriss");
        // 31 s of clock time pass so the failure message is on screen before it is tapped.
        d.waitMs(31_000);
        String noServer = "Kapcsolódás sikertelen, talán nem fut a szerver program?";
        d.tap(noServer);
        assertTrue(d.dialogText().contains("ADATFRISS"));
        assertTrue(d.dialogText().contains(noServer));
        d.dialog("OK");

        d.longTap("lblStatus");
        // Confirming an empty name must only show the refusal message, shown next.
        d.type("szerver", "");
        d.dialog("OK");
        assertTrue(d.dialogText().contains("Nem adott meg szerver nevet."));
        d.dialog("OK");
        d.longTap("lblStatus");
        d.type("szerver", "irodapc");
        d.dialog("OK");
        // No tap on btnAdatfriss follows: confirming a non-empty name starts the refresh by
        // itself.
        d.waitFor("Adatfrissítés megtörtént.");
        assertEquals("irodapc", PcSyncData.one("SELECT kommservernev FROM beallit"));
        assertEquals("5000000", PcSyncData.one("SELECT szummaszlamax FROM szallitot"));
    }
}
