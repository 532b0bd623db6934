/*
 * Exports partners to partnerek.csv in the shared folder, edits the file and imports it back, then
 * imports and exports products the same way. The last part flips the company's export flag and
 * checks that the export screen then asks for a password and refuses an empty one.
 */
package com.fensano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import anywheresoftware.b4a.keywords.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Export and import of partners and products with exportin 'I'; with 'N' the daily password is refused. */
@RunWith(RobolectricTestRunner.class)
public class MasterExportTest {
    @Test
    public void exportImportThenPasswordRefused() throws Exception {
        Driver d = new Driver(System.out);
        d.startToMenu();
        MasterCompanyTest.firstCompany(d);
        d.tap("btnTorzsek");
        d.tap("btnPartnerek");
        // The note holds a semicolon and quotes, so the round trip through the semicolon-separated
        // file shows that such a field comes back unchanged.
        MasterPartnerTest.add(d, "Alfa Bt", "Pécs", "jó; \"régi\" vevő");
        d.tap("btnExportImport");
        d.tap("btnPartnerExport");
        assertTrue(d.dialogText().contains("1 partner kimentve"));
        d.dialog("OK");
        String dir = starter._provider._sharedfolder;
        String csv = Common.File.ReadString(dir, "partnerek.csv");
        // Two rows are appended: Gamma Kft is valid and the second has no name, so with the edited
        // Alfa Bt the import reports 2 read and 1 faulty.
        Common.File.WriteString(dir, "partnerek.csv", csv.replace("Pécs", "Szeged")
                + ";Gamma Kft;;;;HU;;Eger;Fő;;;;;;;;;0;;\n;;;;;HU;;Eger;Fő;;;;;;;;;0;;\n");
        d.tap("btnPartnerImport");
        assertTrue(d.dialogText().contains("2 partner beolvasva, 1 hibás sor."));
        d.dialog("OK");
        assertEquals("Szeged", codebase._sql.ExecQuerySingleResult("SELECT varos FROM vevot WHERE nev='Alfa Bt'"));
        assertEquals("jó; \"régi\" vevő", codebase._sql.ExecQuerySingleResult("SELECT megjegyzes FROM vevot WHERE nev='Alfa Bt'"));
        // A header, one valid row and one row without a name, hence 1 read and 1 faulty.
        Common.File.WriteString(dir, "termekek.csv", "megnevezes;me;bruttoar;afakod\nAlma;Kilogramm;300;27%\n;Darab;100;27%\n");
        d.tap("btnTermekImport");
        assertTrue(d.dialogText().contains("1 termék beolvasva, 1 hibás sor."));
        d.dialog("OK");
        d.tap("btnTermekExport");
        assertTrue(d.dialogText().contains("1 termék kimentve"));
        d.dialog("OK");
        d.back();
        d.back();

        d.tap("btnCegadatok");
        d.tap("Első Kft\n12345676-2-41  (kiválasztva)");
        d.tap("chkExportin");
        d.tap("btnMentes");
        d.back();
        d.tap("btnTermekek");
        d.tap("btnExportImport");
        assertTrue(d.dialogText().contains("Jelszó a végrehajtáshoz"));
        // Confirming with no password typed is refused.
        d.dialog("OK");
        assertTrue(d.dialogText().contains("A művelet nem megengedett!"));
    }
}
