package selection;

import java.util.ArrayList;
import java.util.List;

import tv.yixia.bobo.moments.pub.data.albums.Image;

/**
 * The pictures picked for the moment being written, in their order.
 */
public class SelectedImageManager {

    /** Pictures a moment takes at most. */
    public static final int MAX_IMAGES = 9;

    private static final SelectedImageManager sInstance = new SelectedImageManager();

    private final List<Image> selectedImages = new ArrayList<>();

    public static SelectedImageManager getInstance() {
        return sInstance;
    }

    /** A copy of the picked pictures. */
    public List<Image> getSelectedImages() {
        return new ArrayList<>(selectedImages);
    }

    public void setSelectedImages(List<Image> images) {
        selectedImages.clear();
        selectedImages.addAll(images);
    }

    public void clear() {
        selectedImages.clear();
    }
}
