// Stand-in for the phone's camera app: answers an image capture request (android.media.action.IMAGE_CAPTURE) by
// writing the picture it is shown (an image file) to the request's output; with no picture it writes nothing.
package standin;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class Camera {
    private static File picture;

    private Camera() {
    }

    /** What the camera sees from now on (null: nothing, the user cancels). */
    public static void show(File image) {
        picture = image;
    }

    public static boolean answers(Intent i) {
        return MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction());
    }

    /** Takes the picture into the request's output Uri; as a camera app does, it ignores an output given as text. */
    public static void capture(Intent i) throws IOException {
        Object out = i.getExtras() == null ? null : i.getExtras().get(MediaStore.EXTRA_OUTPUT);
        if (picture == null || !(out instanceof Uri)) return;
        Files.copy(picture.toPath(), new File(((Uri) out).getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
