package com.fensano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import anywheresoftware.b4a.objects.streams.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** filemasolo: a caller's file is saved into the folder the user picks and e-mailed; a file of a kind is picked to bring in. */
@RunWith(RobolectricTestRunner.class)
public class FileCopyTest {
    @Test
    public void saveToPickedFolderAndPickAFile() throws Exception {
        standin.StandIns.start();
        Driver d = new Driver(System.out);
        d.startToMenu();
        Data.company(d);
        Data.sql("UPDATE szallitot SET smtp=?, port=25, passw='titok'", standin.SmtpServer.HOST);
        // The folder must exist beforehand so it appears in the picker.
        new java.io.File(File.getDirRootExternal(), "Mentés").mkdirs();
        File.WriteString(File.getDirInternal(), "lista.csv", "a;b\n1;2\n");
        filemasolo._caption = "LISTA";
        filemasolo._fileoutdir = File.getDirInternal();
        filemasolo._fileoutname = "lista.csv";
        // An empty extension selects save mode.
        filemasolo._fileinext = "";
        anywheresoftware.b4a.keywords.Common.StartActivity(main.processBA, "filemasolo");
        d.settle();
        // Folder entries in the list end with a slash.
        d.tap("Mentés/");
        d.tap("btnMentes");
        d.print();
        String saved = File.Combine(File.getDirRootExternal(), "Mentés");
        // The saved copy must match the source content exactly.
        assertEquals("a;b\n1;2\n", File.ReadString(saved, "lista.csv"));
        d.dialog("OK");
        d.type("edtEmail", "konyvelo@iroda.example");
        d.tap("btnEmail");
        d.waitMs(2000);
        assertTrue(d.dialogText().contains("Email sikeresen elküldve."));
        d.dialog("OK");
        String mail = new String(standin.SmtpServer.messages().get(0), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(mail.contains("konyvelo@iroda.example") && mail.contains("filename=lista.csv"));
        // Closes the save screen before the second start.
        d.tap("VISSZA");

        filemasolo._fileinext = ".csv";
        anywheresoftware.b4a.keywords.Common.StartActivity(main.processBA, "filemasolo");
        d.settle();
        d.tap("Mentés/");
        d.tap("lista.csv");
        // The picked file's folder is the same one it was saved into.
        assertEquals(saved, filemasolo._fileindir);
        assertEquals("lista.csv", filemasolo._fileinname);
        // After a pick, control returns to main.
        assertTrue(d.current() instanceof main);
    }
}
