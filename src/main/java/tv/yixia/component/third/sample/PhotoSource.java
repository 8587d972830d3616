/*
 * Wraps a bitmap so that PhotoView can read it directly through a package-private field.
 */
package tv.yixia.component.third.sample;

import android.graphics.Bitmap;

/**
 * The picture a PhotoView shows.
 */
public class PhotoSource {

    final Bitmap bitmap;

    private PhotoSource(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * This is the only way to create an instance, because the constructor is private.
     */
    public static PhotoSource fromBitmap(Bitmap bitmap) {
        return new PhotoSource(bitmap);
    }
}
