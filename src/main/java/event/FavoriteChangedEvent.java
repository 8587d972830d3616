package event;

/**
 * A video was put in or taken out of the favourites; senderHash is the hash of the page that did it.
 */
public class FavoriteChangedEvent {

    public int senderHash;
    private final boolean favorite;
    private final String videoId;
    /** The videos of a change of several at once. */
    private java.util.List<String> videoIds;

    public FavoriteChangedEvent(boolean favorite, String videoId) {
        this.favorite = favorite;
        this.videoId = videoId;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public String getVideoId() {
        return videoId;
    }

    public java.util.List<String> getVideoIds() {
        return videoIds;
    }
}
