package com.fensano;

import static com.fensano.PcSyncData.one;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PcProgram;
import standin.StandIns;

/** LAN sync: discovery finds the PC program, its master data is upserted, the invoices it lacks are sent. */
@RunWith(RobolectricTestRunner.class)
public class AdatfrissLanTest {
    @Test
    public void syncsMasterDataAndInvoicesOverTheLan() throws Exception {
        StandIns.start();
        // The azon 11 here is the value the cikktip_cikkt row below links to, and the later check
        // reads it back from that table.
        PcProgram.give("cikkt", "cikkszam", "K1", "megnevezes", "Kenyér", "me", "Darab", "bruttoar", "450", "afakod", "5%",
                "azon", "11");
        PcProgram.give("cikkt", "cikkszam", "T1", "megnevezes", "Tej", "me", "Liter", "bruttoar", "390", "afakod", "5%");
        PcProgram.give("vevot", "nev", "Vevő Kft", "adoszam", "87654321-2-13", "varos", "Pécs", "cim", "Ág u. 2");
        PcProgram.give("cikktip", "azon", "3", "megnevezes", "Pékáru");
        PcProgram.give("cikktip_cikkt", "cikktip_azon", "3", "cikkt_azon", "11");
        PcProgram.give("cikkt_par", "cegid", "1", "adoszam", "87654321", "cikkszam", "K1", "bruttoar", "400");
        PcProgram.give("vevot_telep", "cegid", "1", "adoszam", "87654321", "telepnev", "Pécsi bolt");
        // The refresh must write this value into szallitot.szummaszlamax, as checked after the
        // first run.
        PcProgram.limit("12345676-2-41", "12000000");
        Driver d = new Driver(System.out);
        d.startToMenu();
        MasterCompanyTest.firstCompany(d);
        d.tap("btnTorzsek");
        // A local Tej row priced 350 already exists. The assertions after the refresh require
        // exactly one Tej row, priced 390, so the received Tej must not be added beside this one.
        Data.sql("INSERT INTO cikkt (megnevezes, me, bruttoar, afakod) VALUES ('Tej','Liter',350,'5%')");
        PcSyncData.invoices(1, 3);

        d.tap("btnAdatfriss");
        d.waitFor("Adatfrissítés megtörtént.");
        d.print();
        assertTrue(d.screen().contains("Csatlakozva"));
        assertEquals("450", one("SELECT bruttoar FROM cikkt WHERE megnevezes='Kenyér'"));
        assertEquals("390", one("SELECT bruttoar FROM cikkt WHERE megnevezes='Tej'"));
        assertEquals("1", one("SELECT count(*) FROM cikkt WHERE megnevezes='Tej'"));
        assertEquals("87654321-2-13", one("SELECT adoszam FROM vevot WHERE nev='Vevő Kft'"));
        assertEquals("Pékáru", one("SELECT megnevezes FROM cikktip WHERE azon=3"));
        assertEquals("11", one("SELECT cikkt_azon FROM cikktip_cikkt WHERE cikktip_azon=3"));
        assertEquals("400", one("SELECT bruttoar FROM cikkt_par WHERE cikkszam='K1'"));
        assertEquals("Pécsi bolt", one("SELECT telepnev FROM vevot_telep WHERE adoszam='87654321'"));
        assertEquals("12000000", one("SELECT szummaszlamax FROM szallitot"));
        assertEquals(3, PcProgram.held("szfej").size());
        assertEquals(3, PcProgram.held("sztet").size());
        assertEquals(2, PcProgram.held("nav").size());
        assertEquals("220", PcProgram.held("szfej").get(0).get("mnem"));
        // Closing the result dialog must leave the app on torzsek.
        d.dialog("Bezár");
        assertTrue(d.current() instanceof torzsek);

        PcSyncData.invoices(4, 4);
        d.tap("btnAdatfriss");
        d.waitFor("Adatfrissítés megtörtént.");
        // packages gives the size of each package received, in order: three invoices from the
        // first refresh, then only invoice 4.
        assertEquals(java.util.List.of(3, 1), PcProgram.packages());
        // Index 3 is the fourth held header, so invoice 4 was appended after the three held from
        // the first run.
        assertEquals("SZ-2025-00004", PcProgram.held("szfej").get(3).get("bsz"));
    }
}
