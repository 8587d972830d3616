package video.yixia.tv.lab.cache;

import android.content.Context;

import java.io.File;

/**
 * Folders of the app's own files.
 */
public class StorageUtil {

    /** Where comment images are compressed before upload. */
    public static String getCommentImagePath(Context context) {
        File dir = new File(context.getCacheDir(), "comment_image");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
