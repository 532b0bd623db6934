/*
 * Drives the single-invoice query screen from start to finish under Robolectric. It seeds two
 * invoices dated today, writes the rows a NAV submission leaves for the second one, and then opens
 * each invoice from the query list. The first has no NAV rows, so it shows no log. The second
 * shows its transaction id, opens the printer screen, and opens the NAV log, whose HTML is read
 * back from the WebView. The log is then exported through filemasolo, and the payment log is
 * opened by calling its click sub directly. Every step shares the database behind codebase._sql
 * and the screens' static fields, so the order of the steps matters.
 */
package com.fensano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;
import android.webkit.WebView;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;

import anywheresoftware.b4a.keywords.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One invoice: its print, its NAV log as HTML (with the sent XML) shared through filemasolo, its payment log. */
@RunWith(RobolectricTestRunner.class)
public class EgySzamlaTest {
    /**
     * Reads the HTML that was last passed to the screen's WebView through loadDataWithBaseURL, as
     * recorded by Robolectric's shadow. Only the latest load is kept, so this must be called again
     * after each change of view.
     */
    private static String html(Driver d) {
        return shadowOf((WebView) d.find("WebView1")).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void printNavLogAndPaymentLog() throws Exception {
        Driver d = new Driver(System.out);
        d.startToMenu();
        TestData.company("I");
        String day = LocalDate.now().toString();
        String a = TestData.invoice(1, day, "Készpénz", "Kovács Kft", new Object[] {"Kenyér", "Darab", "05%", 2, 500});
        String b = TestData.invoice(2, day, "Bankkártya", "Szabó Bt", new Object[] {"Tej", "Liter", "27%", 3, 254});
        // what nav saves for a sent invoice: its transaction, the request, the status answer; and a card payment
        codebase._sql.ExecNonQuery("UPDATE szfej SET transactionid='TRN7',requestidindx=1,navstat='DONE' WHERE bsz='" + b + "'");
        // Base64 flag 0 is DEFAULT, which ends the output with a line break; trim removes it
        // before the text goes into the request XML.
        String inv = Base64.encodeToString(("<InvoiceData><invoiceNumber>" + b + "</invoiceNumber></InvoiceData>").getBytes(), 0);
        // The request row uses reqid R1 and operation index 1, the same index written to the
        // header's requestidindx.
        codebase._sql.ExecNonQuery2("INSERT INTO navlog (reqid,description,xml) VALUES ('R1','ManageInvoiceRequest',?)",
                Common.ArrayToList(new Object[] {"<?xml version=\"1.0\"?><ManageInvoiceRequest><invoiceOperations><invoiceOperation>"
                        + "<index>1</index><invoiceData>" + inv.trim() + "</invoiceData></invoiceOperation></invoiceOperations>"
                        + "</ManageInvoiceRequest>"}));
        // Both nav rows use transaction TRN7 with index 1. The QUERY row's DONE status is what the
        // log later shows.
        codebase._sql.ExecNonQuery2("INSERT INTO nav (rowtyp,reqid,transactionid,transactionindx,xml) VALUES (?,?,'TRN7',1,?)",
                Common.ArrayToList(new Object[] {"INVOICE", "R1", ""}));
        codebase._sql.ExecNonQuery2("INSERT INTO nav (rowtyp,reqid,transactionid,transactionindx,xml) VALUES (?,?,'TRN7',1,?)",
                Common.ArrayToList(new Object[] {"QUERY", "R2", "<?xml version=\"1.0\"?><QueryTransactionStatusResponse><result>"
                        + "<funcCode>OK</funcCode></result><processingResults><processingResult><index>1</index>"
                        + "<invoiceStatus>DONE</invoiceStatus></processingResult></processingResults></QueryTransactionStatusResponse>"}));
        // The result contains a newline, which the payment log later shows as a br tag.
        codebase._sql.ExecNonQuery("INSERT INTO payment (bsz,paymenttyp,resultin,result) VALUES ('" + b + "','SALE','I','Approved\n2762 HUF')");

        d.tap("btnLekerdez");
        d.tap(a);
        d.tap("lblResult"); // not sent to NAV: no log
        assertTrue(d.current() instanceof egyszamlalekerdezes);
        d.back();
        d.tap(b);
        // The transaction id and its index are shown together as one label.
        assertTrue(d.screen().contains("\"TRN7 / 1\""));
        d.tap("btnPrint");
        assertTrue(d.current() instanceof szamlaprinter);
        // The printer screen receives the chosen invoice number through its static _bsz field.
        assertEquals(b, szamlaprinter._bsz);
        d.back();

        d.tap("lblResult");
        assertTrue(d.current() instanceof naverrorlog);
        String h = html(d);
        // The default log view shows the transaction id, the invoice number with its index, and
        // the status.
        assertTrue(h, h.contains("trnid: TRN7") && h.contains(b + " index: 1") && h.contains("blue\">DONE</span>"));
        d.select("ComboBox1", "NAV feladás eredmény és számla XML");
        h = html(d);
        // The second view adds the submitted invoice XML, decoded, with each field rendered as a
        // span.
        assertTrue(h, h.contains("NAV feladás eredeti XML") && h.contains("invoiceNumber = <span >" + b));
        d.tap("btnPrint");
        assertTrue(d.current() instanceof filemasolo);
        assertEquals("naverror.htm", filemasolo._fileoutname);
        String f = new String(Files.readAllBytes(new File(starter._provider._sharedfolder, "naverror.htm").toPath()), "UTF-8");
        // The shared file holds plain newlines in place of the HTML br tags.
        assertTrue(f, f.contains("trnid: TRN7\nindx: 1") && !f.contains("<br>"));
        d.back();
        d.back();

        // the payment log (its button is hidden by the screen; the sub is the same the button calls)
        egyszamlalekerdezes._btnfizetesstat_click();
        // Lets the activity started by the sub come up before it is checked.
        d.settle();
        assertTrue(d.current() instanceof naverrorlog);
        h = html(d);
        assertTrue(h, h.contains(b + " számla fizetési adatai") && h.contains("Sikeres tranzakció típusa:SALE") && h.contains("Approved<br>2762"));
        assertTrue(d.screen().contains("FIZETÉSI NAPLÓ"));
    }
}
