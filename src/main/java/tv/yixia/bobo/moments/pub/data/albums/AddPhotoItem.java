package tv.yixia.bobo.moments.pub.data.albums;

/**
 * The "+" cell that opens the albums to pick more photos.
 */
public class AddPhotoItem implements MediaItem {
}
