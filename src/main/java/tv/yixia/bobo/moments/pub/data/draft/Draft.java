package tv.yixia.bobo.moments.pub.data.draft;

import java.util.List;

import tv.yixia.bobo.moments.pub.data.albums.Image;

/**
 * A moment not yet sent: its text and its pictures.
 */
public class Draft {

    private String text;
    private List<Image> images;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }
}
