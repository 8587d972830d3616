package imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import tv.yixia.component.third.net.NetGo;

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

    /** The same, for a view of the activity. */
    public void display(Activity activity, ImageView view, String url, int placeholderRes) {
        Glide.with(activity).load(url).apply(RequestOptions.placeholderOf(ContextCompat.getDrawable(activity, placeholderRes))).into(view);
    }

    /** The same, for a view of the fragment: the load ends with the fragment. */
    public void display(Fragment fragment, ImageView view, String url, int placeholderRes) {
        Glide.with(fragment).load(url).apply(RequestOptions.placeholderOf(ContextCompat.getDrawable(fragment.getContext(), placeholderRes))).into(view);
    }

    public void onTrimMemory(Context context, int level) {
        Glide.get(context).trimMemory(level);
    }

    /**
     * Loads the image at the URL (on the API host, as every request) and waits for it: call it off
     * the main thread. Null when it cannot be loaded.
     */
    public Bitmap loadBitmap(Context context, String url) {
        try {
            return Glide.with(context.getApplicationContext()).asBitmap().load(NetGo.resolve(url)).submit().get();
        } catch (Exception e) {
            return null;
        }
    }

    public void onLowMemory(Context context) {
        Glide.get(context).clearMemory();
    }
}
