package newsmodel;

/**
 * One photo of a post in the gallery: its image, its caption and the state of its load.
 */
public class PhotoDetailItem {

    public String imageUrl;
    public String content;
    /** The last load failed: the page retries on show and on tap. */
    public transient boolean needReload;
    /** The image came from the local cache. */
    public transient boolean preCached;
    public transient long loadStartTime;

    public PhotoDetailItem() {
    }

    public PhotoDetailItem(String imageUrl, String content) {
        this.imageUrl = imageUrl;
        this.content = content;
    }
}
