package com.fensano;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PcProgram;
import standin.StandIns;

/** WebSocket sync: the server renamed to a ws address; 201 invoices go in packages of 200 and 1. */
@RunWith(RobolectricTestRunner.class)
public class AdatfrissWsTest {
    @Test
    public void syncsOverWebSocketInPackages() throws Exception {
        StandIns.start();
        PcProgram.name("irodapc");
        PcProgram.give("vevot", "nev", "Vevő Kft", "adoszam", "87654321-2-13", "varos", "Pécs", "cim", "Ág u. 2");
        PcProgram.limit("12345676-2-41", "9000000");
        Driver d = new Driver(System.out);
        d.startToMenu();
        MasterCompanyTest.firstCompany(d);
        d.tap("btnTorzsek");
        // 201 invoices are one more than a package of 200, so the split can be seen.
        PcSyncData.invoices(1, 201);

        d.tap("btnAdatfriss");
        d.longTap("lblStatus");
        d.type("szerver", PcProgram.wsUrl());
        d.dialog("OK");
        d.back();
        d.tap("btnAdatfriss");
        d.waitMs(1500);
        d.waitFor("Adatfrissítés megtörtént.");
        d.print();
        assertEquals(PcProgram.wsUrl(), PcSyncData.one("SELECT kommservernev FROM beallit"));
        assertEquals("Pécs", PcSyncData.one("SELECT varos FROM vevot WHERE nev='Vevő Kft'"));
        assertEquals("9000000", PcSyncData.one("SELECT szummaszlamax FROM szallitot"));
        // With 201 invoices the packages come out as 200 and 1, which shows that the remainder
        // after a full package goes as a package of its own.
        assertEquals(List.of(200, 1), PcProgram.packages());
        assertEquals(201, PcProgram.held("sztet").size());
        assertEquals(101, PcProgram.held("nav").size());
    }
}
