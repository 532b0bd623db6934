/*
 * Drives barcode scanning in two places. Partners are saved with a barcode through the editor,
 * then the partner list is opened as the invoice's picker while the camera shows generated Code
 * 128 images. An unknown typed code and an unknown scanned code each give their own message, and
 * the retry then scans the known code and returns its partner id. The same camera route fills a
 * new product's barcode field.
 */
package com.fensano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The camera reads a partner's barcode for the invoice's partner pick, and a product's barcode. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MasterBarcodeTest {
    /** A picture of a Code 128 barcode for the camera stand-in. */
    private static File picture(String code) throws Exception {
        // Renders the code at 400 by 120 pixels; each set module becomes a black pixel and every
        // other one white.
        BitMatrix m = new Code128Writer().encode(code, BarcodeFormat.CODE_128, 400, 120);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++)
            for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        // Each call writes a new temporary file, so successive pictures don't overwrite one
        // another.
        File f = File.createTempFile("code", ".png");
        ImageIO.write(img, "png", f);
        return f;
    }

    @Test
    public void scanPartnerAndProductCodes() throws Exception {
        Driver d = new Driver(System.out);
        d.startToMenu();
        MasterCompanyTest.firstCompany(d);
        d.tap("btnTorzsek");
        d.tap("btnPartnerek");
        MasterPartnerTest.add(d, "Alfa Bt", "Pécs", "");
        MasterPartnerTest.add(d, "Béta Kft", "Győr", "");
        // Béta Kft was added second, and the partner id 2 expected below rests on that.
        d.tap("Béta Kft");
        d.type("edtVonalkod", "P-0002");
        d.tap("btnMentes");
        d.back();

        // the invoice opens the partner list to pick
        torzsekpartnerlista._szamlabol = true;
        anywheresoftware.b4a.keywords.Common.StartActivity(torzsek.processBA, "torzsekpartnerlista");
        d.settle();
        d.type("txtSFilter", "V-404");
        d.enter("txtSFilter");
        assertTrue(d.screen().contains("Ez a Vevőkód nincs a törzsben!"));
        standin.Camera.show(picture("NINCS-1"));
        d.tap("lblBarcode");
        assertTrue(d.current() instanceof navqrkod);
        assertTrue(d.screen().contains("nincs a partner törzsben"));
        standin.Camera.show(picture("P-0002"));
        // The retry scans the picture now shown, P-0002, which matches the barcode saved on Béta
        // Kft.
        d.tap("btnUjra");
        assertEquals(2, torzsekpartnerlista._partnerid);
        assertTrue(d.current() instanceof torzsek);

        d.tap("btnTermekek");
        d.tap("btnUjTermek");
        standin.Camera.show(picture("5998877665544"));
        d.tap("lblBarcode");
        assertEquals("5998877665544", ((torzsektermekkarbantarto) d.current())._edtvonalkod.getText());
    }
}
