/*
 * Checks the short-press database save in the settings menu twice. The save helper answers Igen,
 * so filemasolo opens, picks the Mentés folder, saves and returns, and the saved file is then
 * looked up in that folder on external storage. The plain copy has to match the live database byte
 * for byte. Once exportin is set to 'N', the save produces an AES-256 zip that refuses a wrong
 * password.
 */
package com.fensano;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import anywheresoftware.b4a.keywords.Common;

import java.io.File;
import java.nio.file.Files;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings menu (short press): the database is saved through filemasolo, as an AES zip when exportin isn't 'I'. */
@RunWith(RobolectricTestRunner.class)
public class SettingsBackupTest {
    private static File save(Driver d, String name) {
        d.tap("btnDBMent");
        d.dialog("Igen");
        // The wait lets filemasolo open before the current activity is checked.
        d.waitMs(500);
        assertTrue(d.current() instanceof filemasolo);
        d.tap("Mentés/");
        d.tap("btnMentes");
        d.dialog("OK");
        d.tap("VISSZA");
        return new File(new File(Common.File.getDirRootExternal(), "Mentés"), name);
    }

    @Test
    public void plainCopyThenEncryptedZip() throws Exception {
        standin.StandIns.start();
        Driver d = new Driver(System.out);
        d.startToMenu();
        Data.company(d);
        // The Mentés folder is created first so that filemasolo can list it as a target.
        new File(Common.File.getDirRootExternal(), "Mentés").mkdirs();
        SettingsMenuTest.toSettings(d);
        d.tap("btnDBMent");
        // Answering Nem stays on menu_beallitasok and does not open filemasolo.
        d.dialog("Nem");
        assertTrue(d.current() instanceof menu_beallitasok);

        File db = new File(codebase._dbfilepath, codebase._dbfilename);
        // With exportin as Data.company left it, the saved fensano.db equals the database file.
        assertArrayEquals(Files.readAllBytes(db.toPath()), Files.readAllBytes(save(d, "fensano.db").toPath()));

        // the company's export setting (its extra data screen) asks for the protected archive
        Data.sql("UPDATE szallitot SET exportin='N'");
        File zip = save(d, "FENSANO.BAK.ZIP");
        // The app's SQL handle must still be open after the database has been zipped.
        assertTrue(codebase._sql.IsInitialized());
        ZipFile z = new ZipFile(zip);
        FileHeader h = z.getFileHeader("fensano.db");
        assertTrue(h.isEncrypted());
        assertEquals(EncryptionMethod.AES, h.getEncryptionMethod());
        assertEquals(AesKeyStrength.KEY_STRENGTH_256, h.getAesExtraDataRecord().getAesKeyStrength());
        try {
            // A wrong password has to fail with WRONG_PASSWORD; if extraction succeeds, the next
            // line fails the test.
            new ZipFile(zip, "nem ez".toCharArray()).extractAll(Files.createTempDirectory("bak").toString());
            throw new AssertionError("a wrong password opened the backup");
        } catch (ZipException expected) {
            assertEquals(ZipException.Type.WRONG_PASSWORD, expected.getType());
        }
    }
}
