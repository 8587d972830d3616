package event;

/**
 * A video download changed; type 0 is a change of its task, which is the data.
 */
public class DownloadEvent {

    private final int type;
    private final String videoId;
    private final Object data;

    public DownloadEvent(int type, String videoId, Object data) {
        this.type = type;
        this.videoId = videoId;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getVideoId() {
        return videoId;
    }

    public Object getData() {
        return data;
    }
}
