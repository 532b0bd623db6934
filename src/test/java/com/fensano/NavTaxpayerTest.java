package com.fensano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The partner list fills a partner's name and seat from NAV's taxpayer data. */
@RunWith(RobolectricTestRunner.class)
public class NavTaxpayerTest {
    @Test
    public void partnerGetsItsNameAndSeatFromNav() throws Exception {
        standin.StandIns.start();
        Driver d = new Driver(System.out);
        d.startToMenu();
        NavData.company(d, "Minta Kft.", "12345676-2-42", NavData.USER1);
        d.tap("btnTorzsek");
        d.tap("btnPartnerek");
        d.tap("btnUjPartner");
        d.type("edtNev", "Példa");
        d.type("edtAdoszam", "11111111-2-42"); // mistyped: no such taxpayer
        d.type("edtVaros", "Pécs");
        d.type("edtCim", "Fő");
        d.tap("btnMentes");
        d.tap("NAV adat");
        assertTrue(d.dialogText().contains("A lekérdezés sikertelen!"));
        d.dialog("OK");
        // The saved partner is reopened by its name to correct the tax number.
        d.tap("Példa");
        d.type("edtAdoszam", "87654323-2-13");
        d.tap("btnMentes");
        d.tap("NAV adat");
        d.tap("Példa Bt. - Szentendre Duna korzó 5."); // the seat offered
        assertEquals("Példa Bt. 2000 Szentendre Duna korzó 5.",
                NavData.get("SELECT nev||' '||irsz||' '||varos||' '||cim||' '||koztjelleg||' '||hazszam FROM vevot"));
    }
}
