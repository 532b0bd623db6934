// Runtime replacement: PDF document over android.graphics.pdf.PdfDocument; pages are drawn through getCanvas().
// Where PdfDocument has no native backend (it reports itself closed at once, as under Robolectric), each page is
// drawn on a bitmap (2 pixels per point) and written as a JPEG image page of a small PDF file.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class PdfDocumentWrapper extends AbsObjectWrapper<PdfDocument> {
    private static final int PIXELS_PER_POINT = 2;
    private PdfDocument.Page page;
    private CanvasWrapper canvas;
    private int pageNumber;
    /** Image pages (fallback): size in points and JPEG data of each finished page. */
    private ArrayList<Object[]> imagePages;
    private Bitmap pageBitmap;
    private int pageWidth, pageHeight;

    public void Initialize() {
        setObject(new PdfDocument());
        pageNumber = 0;
        imagePages = null;
    }

    /** Starts a page of the given size in points (1/72 inch). */
    public void StartPage(int width, int height) {
        canvas = new CanvasWrapper();
        pageNumber++;
        if (imagePages == null) {
            try {
                page = getObject().startPage(new PdfDocument.PageInfo.Builder(width, height, pageNumber).create());
                canvas.canvas = page.getCanvas();
                return;
            } catch (IllegalStateException e) {
                BA.LogInfo("PdfDocument unavailable (" + e.getMessage() + "): pages are written as images");
                imagePages = new ArrayList<>();
            }
        }
        pageWidth = width;
        pageHeight = height;
        // Unlike a PdfDocument page, which records vector drawing in points, this fallback page is
        // a bitmap of 2 pixels per point. A 595 x 842 point page becomes a 1190 x 1684 bitmap, and
        // the canvas scale below lets callers keep drawing in points.
        pageBitmap = Bitmap.createBitmap(width * PIXELS_PER_POINT, height * PIXELS_PER_POINT, Bitmap.Config.ARGB_8888);
        pageBitmap.eraseColor(Color.WHITE);
        canvas.canvas = new Canvas(pageBitmap);
        canvas.canvas.scale(PIXELS_PER_POINT, PIXELS_PER_POINT);
    }

    /** The canvas of the current page. */
    public CanvasWrapper getCanvas() {
        return canvas;
    }

    public void FinishPage() {
        if (imagePages == null) {
            getObject().finishPage(page);
            page = null;
        } else {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            pageBitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            imagePages.add(new Object[] {pageWidth, pageHeight, pageBitmap.getWidth(), pageBitmap.getHeight(),
                    jpeg.toByteArray()});
            pageBitmap.recycle();
            pageBitmap = null;
        }
        canvas = null;
    }

    public void WriteToStream(OutputStream out) throws IOException {
        if (imagePages == null)
            getObject().writeTo(out);
        else
            writeImagePdf(out);
    }

    public void Close() {
        if (imagePages == null)
            getObject().close();
        imagePages = null;
    }

    /** Catalog (1), page tree (2), then per page: page, content stream and image objects. */
    private void writeImagePdf(OutputStream os) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ArrayList<Integer> offsets = new ArrayList<>();
        write(out, "%PDF-1.4\n");
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < imagePages.size(); i++)
            kids.append(3 + 3 * i).append(" 0 R ");
        offsets.add(out.size());
        write(out, "1 0 obj\n<< /Type /Catalog /Pages 2 0 R >>\nendobj\n");
        offsets.add(out.size());
        write(out, "2 0 obj\n<< /Type /Pages /Kids [" + kids + "] /Count " + imagePages.size() + " >>\nendobj\n");
        for (int i = 0; i < imagePages.size(); i++) {
            Object[] p = imagePages.get(i);
            int n = 3 + 3 * i;
            byte[] jpeg = (byte[]) p[4];
            String content = "q " + p[0] + " 0 0 " + p[1] + " 0 0 cm /Im0 Do Q\n";
            offsets.add(out.size());
            write(out, n + " 0 obj\n<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + p[0] + " " + p[1]
                    + "] /Resources << /XObject << /Im0 " + (n + 2) + " 0 R >> >> /Contents " + (n + 1) + " 0 R >>\nendobj\n");
            offsets.add(out.size());
            write(out, (n + 1) + " 0 obj\n<< /Length " + content.length() + " >>\nstream\n" + content + "endstream\nendobj\n");
            offsets.add(out.size());
            write(out, (n + 2) + " 0 obj\n<< /Type /XObject /Subtype /Image /Width " + p[2] + " /Height " + p[3]
                    + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode /Length " + jpeg.length
                    + " >>\nstream\n");
            out.write(jpeg);
            write(out, "\nendstream\nendobj\n");
        }
        int xref = out.size();
        StringBuilder sb = new StringBuilder("xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
        for (int o : offsets)
            sb.append(String.format(java.util.Locale.US, "%010d 00000 n \n", o));
        sb.append("trailer\n<< /Size ").append(offsets.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        write(out, sb.toString());
        out.writeTo(os);
    }

    private static void write(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        out.write(b, 0, b.length);
    }
}
