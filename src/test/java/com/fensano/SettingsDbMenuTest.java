package com.fensano;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.VendorFtp;

/** The settings menu (held over 5 s): the database and logs go up by FTP, come back from FTP, the device restore is refused. */
@RunWith(RobolectricTestRunner.class)
public class SettingsDbMenuTest {
    private static void menu(Driver d, String item) throws InterruptedException {
        // Holding for 5500 ms keeps the press above five seconds with some margin.
        d.hold("btnDBMent", 5500);
        d.tap(item);
    }

    private static String partners() {
        return codebase._sql.ExecQuerySingleResult("SELECT count(*) FROM vevot");
    }

    @Test
    public void uploadDownloadAndRefusedRestore() throws Exception {
        standin.StandIns.start();
        Driver d = new Driver(System.out);
        d.startToMenu();
        Data.company(d);
        Data.partners();
        SettingsMenuTest.toSettings(d);
        Path db = Paths.get(codebase._dbfilepath, codebase._dbfilename);

        menu(d, "Szerverre feltölt");
        d.waitMs(1000);
        assertTrue(d.dialogText(), d.dialogText().contains("Másolás sikeres!"));
        d.dialog("OK");
        Path up = VendorFtp.file("vendor.example/fensano/DBUP/12345676_FENSANO.DB");
        assertArrayEquals(Files.readAllBytes(db), Files.readAllBytes(up));
        assertTrue(Files.exists(VendorFtp.file("vendor.example/fensano/DBUP/12345676_fensano.navlog.txt")));

        // Emptying the partner table makes the restore visible: the count returns to 2 only if the
        // server copy is loaded.
        Data.sql("DELETE FROM vevot");
        menu(d, "Szerverről visszaolvas");
        d.dialog("Ok");
        d.waitMs(1000);
        assertTrue(d.dialogText(), d.dialogText().contains("Nem volt visszatölthető file a szerveren! res_12345676_FENSANO.DB"));
        // After Nem the partner table is still empty, so nothing was restored.
        d.dialog("Nem");
        assertEquals("0", partners());
        // the vendor puts the database to give back in place
        Files.copy(up, VendorFtp.file("vendor.example/fensano/DBUP/res_12345676_FENSANO.DB"));
        menu(d, "Szerverről visszaolvas");
        d.dialog("Ok");
        d.waitMs(1000);
        assertTrue(d.dialogText(), d.dialogText().contains("Adatbázis visszatöltése sikeres!"));
        d.dialog("OK");
        assertEquals("2", partners());

        menu(d, "Saját eszközről visszaolvas");
        d.dialog("OK");
        assertTrue(d.current() instanceof menu_beallitasok);
    }
}
