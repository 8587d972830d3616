package event;

/**
 * A video download changed: type 0 a change of its task (the data), type 1 a download asked for.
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
