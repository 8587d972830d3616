package adstyle;

import android.graphics.Typeface;
import android.widget.TextView;

import com.mirovex.ads.model.AdItem;
import com.mirovex.v3.model.media.BbMediaItem;
import com.yixia.upload.entities.VSUploadEntity;

/**
 * Shows the titles of promoted items; tells the styles of ads and friends' posts.
 */
public class AdStyleHelper {

    /** Sets the item's title in bold. */
    public static void applyStyle(TextView titleView, BbMediaItem item) {
        titleView.setText(item.getBbMediaBasic() == null ? null : item.getBbMediaBasic().getTitle());
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /** Whether a square ad shows in the friends' square style; none has it here. */
    public static boolean isSquareFriendStyle(AdItem adItem) {
        return false;
    }

    /** Whether a friends' post asks for three columns of covers; none does here. */
    public static boolean isThreeColumnsItem(BbMediaItem item) {
        return false;
    }

    /** A video being uploaded, as a list shows it: its id is its file's "file://" path. */
    public static BbMediaItem toMediaItem(VSUploadEntity entity) {
        BbMediaItem item = new BbMediaItem();
        item.setMediaId("file://" + entity.getFilePath());
        return item;
    }
}
