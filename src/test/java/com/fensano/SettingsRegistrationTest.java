package com.fensano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.EscPosPrinter;
import standin.VendorServer;

/** The settings menu: the registration is fetched (refused: demo stays), a request is sent for a picked company, the printer test. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRegistrationTest {
    @Test
    public void refusedFetchRequestAndPrinterTest() throws Exception {
        standin.StandIns.start();
        Driver d = new Driver(System.out);
        d.pairBluetooth(EscPosPrinter.NAME, EscPosPrinter.ADDRESS);
        d.startToMenu();
        Data.company(d);
        SettingsMenuTest.toSettings(d);
        d.tap("btnRegisztracio");
        assertTrue(d.current().getTitle().toString().endsWith("REGISZTRÁLÁS"));

        d.tap("btnGetReg");
        assertTrue(d.dialogText(), d.dialogText().contains("Regisztráció lekérés sikeres.")
                && d.dialogText().contains("A cég nincs regisztrálva!"));
        d.dialog("OK");
        assertTrue(codebase._selceg.demo);

        d.tap("btnSendReg");
        d.dialog("MÉGSE");
        assertTrue(d.dialogText(), d.dialogText().contains("Nem választott semmit"));
        d.dialog("OK");
        // Counting requests before and after the send shows that the refused send made exactly one
        // server call.
        int before = VendorServer.requests().size();
        d.tap("btnSendReg");
        d.tap("Első Kft Budapest Fő");
        d.dialog("VÁLASZT");
        assertTrue(d.dialogText(), d.dialogText().contains("A regisztrációs kérelmet a licenckiszolgáló elutasította."));
        d.dialog("OK");
        assertEquals(before + 1, VendorServer.requests().size());
        assertTrue(VendorServer.requests().get(before).startsWith("reg="));
        assertTrue(codebase._selceg.demo);

        d.longTap("Label3");
        assertTrue(EscPosPrinter.jobs().get(0).contains("ÁRVÍZTŰRŐ TÜKÖRFÚRÓGÉP"));
    }
}
