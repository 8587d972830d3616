/*
 * A picked picture identified only by its file path. Two Images are equal when their paths are
 * equal, null included, so list lookups match fresh instances built from the same path.
 */
package tv.yixia.bobo.moments.pub.data.albums;

import android.text.TextUtils;

/**
 * A picture on the device, known by its file path.
 */
public class Image implements MediaItem {

    private String path;

    public Image(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Image && TextUtils.equals(path, ((Image) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
