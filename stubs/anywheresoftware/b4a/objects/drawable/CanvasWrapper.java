// Runtime replacement: Canvas wrapper (draws on a mutable bitmap or a PDF page), with the bitmap and rectangle wrappers.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.io.OutputStream;

public class CanvasWrapper {
    /** The Android canvas (read by name through reflection by the app). */
    public Canvas canvas;

    /** Draws on the given mutable bitmap. */
    public void Initialize2(Bitmap bitmap) {
        canvas = new Canvas(bitmap);
    }

    /** Draws text with its baseline at y; align is a Paint.Align (LEFT / CENTER / RIGHT from x). */
    public void DrawText(BA ba, String text, float x, float y, Typeface typeface, float textSize, int color,
            Object align) {
        Paint p = paint(color);
        p.setTypeface(typeface);
        p.setTextSize(textSize);
        p.setTextAlign((Paint.Align) align);
        canvas.drawText(text, x, y, p);
    }

    public float MeasureStringWidth(String text, Typeface typeface, float textSize) {
        Paint p = paint(0);
        p.setTypeface(typeface);
        p.setTextSize(textSize);
        return p.measureText(text);
    }

    public void DrawLine(float x1, float y1, float x2, float y2, int color, float strokeWidth) {
        Paint p = paint(color);
        p.setStrokeWidth(strokeWidth);
        canvas.drawLine(x1, y1, x2, y2, p);
    }

    public void DrawRect(Rect rect, int color, boolean filled, float strokeWidth) {
        Paint p = paint(color);
        p.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
        p.setStrokeWidth(strokeWidth);
        canvas.drawRect(rect, p);
    }

    /** Draws the src part of the bitmap (all of it when src is null) scaled into dest. */
    public void DrawBitmap(Bitmap bitmap, Rect src, Rect dest) {
        canvas.drawBitmap(bitmap, src, dest, new Paint(Paint.FILTER_BITMAP_FLAG));
    }

    private static Paint paint(int color) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        return p;
    }

    public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
        public void InitializeMutable(int width, int height) {
            setObject(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        }

        public int getWidth() {
            return getObject().getWidth();
        }

        public int getHeight() {
            return getObject().getHeight();
        }

        public int GetPixel(int x, int y) {
            return getObject().getPixel(x, y);
        }

        /** format is a Bitmap.CompressFormat (PNG, JPEG, WEBP); quality 0-100. */
        public void WriteToStream(OutputStream out, int quality, Object format) {
            getObject().compress((Bitmap.CompressFormat) format, quality, out);
        }
    }

    public static class RectWrapper extends AbsObjectWrapper<Rect> {
        public void Initialize(float left, float top, float right, float bottom) {
            setObject(new Rect((int) left, (int) top, (int) right, (int) bottom));
        }

        public int getLeft() {
            return getObject().left;
        }

        public int getTop() {
            return getObject().top;
        }

        public int getWidth() {
            return getObject().width();
        }

        public int getHeight() {
            return getObject().height();
        }
    }
}
