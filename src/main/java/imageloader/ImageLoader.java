package imageloader;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading on Glide.
 */
public class ImageLoader {

    private static final ImageLoader sInstance = new ImageLoader();

    public static ImageLoader getInstance() {
        return sInstance;
    }

    /** Shows the image at the URL in the view, with the placeholder until it has loaded. */
    public void displayImage(Context context, ImageView view, String url, int placeholderRes) {
        // the drawable itself, not its id: Glide resolves ids through appcompat, which the app has not
        Glide.with(context).load(url).apply(RequestOptions.placeholderOf(ContextCompat.getDrawable(context, placeholderRes))).into(view);
    }

    public void onTrimMemory(Context context, int level) {
        Glide.get(context).trimMemory(level);
    }

    public void onLowMemory(Context context) {
        Glide.get(context).clearMemory();
    }
}
