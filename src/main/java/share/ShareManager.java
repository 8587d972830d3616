package share;

import android.app.Activity;
import android.content.Context;

import com.kg.v1.share.ShareBean;
import com.kg.v1.share.ShareDialog;

/**
 * Sharing to the social apps.
 */
public class ShareManager {

    private static final ShareManager sInstance = new ShareManager();

    private Context context;

    public static ShareManager getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Shows the share board for the bean; style 0 is the plain board. */
    public ShareDialog createShareDialog(Activity activity, int style, ShareBean shareBean) {
        ShareDialog dialog = new ShareDialog(activity, shareBean);
        dialog.show();
        return dialog;
    }
}
