package com.fensano;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The NAV menu's connection test with the selected company's technical user; the NAV log, its share and its upload. */
@RunWith(RobolectricTestRunner.class)
public class NavMenuTest {
    @Test
    public void connectionTestTellsAGoodLoginFromAMistypedKey() throws Exception {
        standin.StandIns.start();
        Driver d = new Driver(System.out);
        d.startToMenu();
        NavData.company(d, "Minta Kft.", "12345676-2-42", NavData.USER1);
        d.tap("btnNAVTest");
        d.tap("NAV kapcsolat teszt");
        assertTrue(d.dialogText(), d.dialogText().contains("A NAV kapcsolat rendben van."));
        d.dialog("OK");
        d.back();
        // a second company whose signing key was mistyped, chosen as the current one
        NavData.company(d, "Példa Bt.", "87654323-2-13",
                new String[] {NavData.USER2[0], NavData.USER2[1], NavData.USER2[2].replace('f', 'e'), NavData.USER2[3]});
        d.tap("btnCegvaltas");
        d.tap("Példa Bt.\n87654323-2-13");
        d.tap("btnNAVTest");
        d.tap("NAV kapcsolat teszt");
        assertTrue(d.dialogText(), d.dialogText().contains("Hibás NAV belépés: INVALID_REQUEST_SIGNATURE"));
        d.dialog("OK");

        d.tap("NAV napló"); // svchatter's log of the NAV communication, shared through filemasolo
        String h = shadowOf((WebView) d.find("WebView1")).getLastLoadDataWithBaseURL().data;
        assertTrue(h, h.contains("NAV komm. háttérszál indul<br>"));
        d.tap("btnPrint");
        assertTrue(d.current() instanceof filemasolo);
        assertTrue(new String(Files.readAllBytes(new File(starter._provider._sharedfolder, "fensano.navlog.txt").toPath()),
                "UTF-8").contains("NAV komm. háttérszál indul\n"));
        d.back();
        d.tap("btnSendWeb"); // to the vendor's FTP for support
        d.waitFor("Sikeresen elküldve.");
        assertTrue(new String(Files.readAllBytes(standin.VendorFtp.file("ftp.example/fensano/DBUP/87654323_FENSANO.NAVERRORLOG.VIEW.HTM")),
                "UTF-8").contains("NAV komm. háttérszál indul"));
    }
}
