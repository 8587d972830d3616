package imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Image loading on Glide.
 */
public class ImageLoader {

    private static final ImageLoader sInstance = new ImageLoader();

    public static ImageLoader getInstance() {
        return sInstance;
    }

    public void onTrimMemory(Context context, int level) {
        Glide.get(context).trimMemory(level);
    }

    public void onLowMemory(Context context) {
        Glide.get(context).clearMemory();
    }
}
