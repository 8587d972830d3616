package tv.yixia.bobo.moments.pub.data.albums;

/**
 * A cell of the publish screen's photo grid: a picked image or the "+" cell.
 */
public interface MediaItem {
}
