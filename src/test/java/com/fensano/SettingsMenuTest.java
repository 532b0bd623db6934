package com.fensano;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.VendorServer;

/** The settings menu: company data, registration, colours, help over FTP, program update, back. */
@RunWith(RobolectricTestRunner.class)
public class SettingsMenuTest {
    /**
     * Shared with SettingsRegistrationTest; it expects the driver on the main menu, where the
     * first tap opens the screen that holds the settings button.
     */
    static void toSettings(Driver d) {
        d.tap("btnTorzsek");
        d.tap("btnBeallitasok");
    }

    @Test
    public void eachItemOpensAndTheUpdateIsInstalled() throws Exception {
        standin.StandIns.start();
        Driver d = new Driver(System.out);
        d.startToMenu();
        Data.company(d);
        toSettings(d);
        d.tap("btnCegadat");
        assertTrue(d.current() instanceof torzsekszallitolista);
        d.back();
        d.tap("btnRegisztracio");
        assertTrue(d.current() instanceof regisztracio);
        d.tap("btnMegse");
        d.tap("btnSzinbeall");
        assertTrue(d.current() instanceof szinbeallitas);
        d.tap("btnVissza");

        // help: the user declines first, then takes the manual, fetched over FTP and handed to a PDF viewer
        d.tap("btnHelp");
        // Declining must launch nothing, so the list of intents sent to other apps stays empty;
        // the second tap then accepts.
        d.dialog("Nincs");
        assertTrue(d.otherApps.isEmpty());
        d.tap("btnHelp");
        d.dialog("Ok");
        // The download finishes after the tap returns, so the test waits before reading the file
        // from the shared folder.
        d.waitMs(1000);
        byte[] pdf = Files.readAllBytes(Paths.get(starter._provider._sharedfolder, "fensano.pdf"));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/standin/vendor/fensano.pdf")), pdf);
        assertEquals(Intent.ACTION_VIEW, d.otherApps.get(0).getAction());
        assertTrue(d.otherApps.get(0).getDataString().endsWith("/fensano.pdf"));

        // the server has the same version: nothing to install
        d.tap("btnProgFriss");
        d.waitMs(500);
        // The dialog text is the assertion message, so a failure prints what the dialog actually
        // said.
        assertTrue(d.dialogText(), d.dialogText().contains("Most nincs új verzió!"));
        d.dialog("OK");
        // a newer version is published
        VendorServer.give("fensano.ver", ("<?xml version=\"1.0\" encoding=\"utf-8\"?><progver><versions><versionname>1.0"
                + "</versionname><versioncode>2</versioncode><compiletime>2024-06-01 08:00:00</compiletime>"
                + "<important>Új NAV séma</important></versions></progver>").getBytes(StandardCharsets.UTF_8));
        // The built resource archive serves as the APK body; only its bytes are compared after the
        // download.
        byte[] apk = Files.readAllBytes(Paths.get("target/resources.ap_"));
        VendorServer.give("FENSANO.apk", apk);
        // Lets the app's install-permission check pass on the shadowed package manager.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        d.tap("btnProgFriss");
        d.waitMs(500);
        // The offer must carry 1.0.2 and the important text from the version file given above.
        assertTrue(d.dialogText(), d.dialogText().contains("1.0.2") && d.dialogText().contains("Új NAV séma"));
        d.dialog("Igen");
        d.waitMs(1000);
        assertArrayEquals(apk, Files.readAllBytes(Paths.get(starter._provider._sharedfolder, "FENSANO.apk")));
        // The install request is the last intent sent, after the help viewer's.
        Intent install = d.otherApps.get(d.otherApps.size() - 1);
        assertEquals("android.intent.action.INSTALL_PACKAGE", install.getAction());
        assertTrue(install.getDataString().endsWith("/FENSANO.apk"));

        d.tap("btnVissza");
        assertTrue(d.current() instanceof torzsek);
    }
}
