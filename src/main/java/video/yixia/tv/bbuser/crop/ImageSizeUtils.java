package video.yixia.tv.bbuser.crop;

import android.graphics.BitmapFactory;

/**
 * The size of an image file, read from its header.
 */
public class ImageSizeUtils {

    /** {width, height}; {-1, -1} when the file is no image. */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }
}
