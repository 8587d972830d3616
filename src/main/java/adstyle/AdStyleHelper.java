package adstyle;

import android.graphics.Typeface;
import android.widget.TextView;

import com.mirovex.v3.model.media.BbMediaItem;

/**
 * Shows the titles of promoted items.
 */
public class AdStyleHelper {

    /** Sets the item's title in bold. */
    public static void applyStyle(TextView titleView, BbMediaItem item) {
        titleView.setText(item.getBbMediaBasic() == null ? null : item.getBbMediaBasic().getTitle());
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
    }
}
