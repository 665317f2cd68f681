// kotlin.ResultKt under the name the decompiled Java gives it: D wraps a caught exception as a failed Result value; c is
// foundation's Image, which the decompiled record page calls under the same name.
package i2;

public final class n_2 {
    private n_2() {
    }

    /** foundation Image, as the record page's frame is drawn (H.Images.Image). */
    public static void c(androidx.compose.ui.graphics.ImageBitmap bitmap, String contentDescription, androidx.compose.ui.Modifier modifier,
            androidx.compose.ui.layout.ContentScale contentScale, int filterQuality, androidx.compose.runtime.Composer composer, int changed, int defaults) {
        H.Images.Image(bitmap, contentDescription, modifier, contentScale, filterQuality, composer, changed, defaults);
    }

    public static Object D(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }
}
