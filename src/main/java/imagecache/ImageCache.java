package imagecache;

import java.io.File;

import appcontext.AppContext;

/**
 * Images kept on the device ahead of their showing, one file per URL in the app's cache.
 */
public class ImageCache {

    /** The file that holds the image of the URL when it was cached; it may not exist. */
    public static File getCachedFile(String url) {
        return new File(new File(AppContext.getContext().getCacheDir(), "image_cache"), Integer.toHexString(url.hashCode()));
    }
}
