package com.kg.v1.share;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.mirovex.ads.model.AdItem;

/**
 * The share board: what is shared (title and page), for the ad it came from when there is one.
 */
public class ShareDialog extends Dialog {

    /** Told when the board goes away. */
    public interface ShareDialogListener {
        void onShareViewHide();
    }

    private AdItem adItem;
    private View anchorView;

    public ShareDialog(Context context, ShareBean shareBean) {
        super(context);
        TextView content = new TextView(context);
        content.setText(shareBean.getShareTitle() + "\n" + shareBean.getShareWebUrl());
        setContentView(content);
    }

    public void setAdItem(AdItem adItem) {
        this.adItem = adItem;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setListener(final ShareDialogListener listener) {
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onShareViewHide();
            }
        });
    }
}
