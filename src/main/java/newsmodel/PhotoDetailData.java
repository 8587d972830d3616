package newsmodel;

import android.text.TextUtils;

import com.mirovex.v3.model.media.BbMediaUser;

import java.util.List;

/**
 * The photos of one post, with its author, as the gallery shows them.
 */
public class PhotoDetailData {

    public List<PhotoDetailItem> photoList;
    public BbMediaUser userInfo;
    /** The opener asks for the photos alone, without the bars. */
    public boolean hideBar;

    /** The opener asked for the photos alone. */
    public boolean hidesBarOnOpen() {
        return hideBar;
    }

    /** No photo has a caption to show. */
    public boolean hidesBarForContent() {
        if (photoList != null) {
            for (PhotoDetailItem item : photoList) {
                if (!TextUtils.isEmpty(item.content)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The photos have no author to show (the user's own pictures). */
    public boolean hidesBarForSource() {
        return userInfo == null;
    }
}
