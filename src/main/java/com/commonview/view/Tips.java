/*
 * Builds a centered vertical column of spinner, message and retry button in code, and shows one
 * tip state in it. showTip is the single switch: HideTip makes the whole view GONE, and any other
 * type makes it visible and picks which children show and which message string appears. The retry
 * button forwards to the TipCallback given to setTipCallback, and with no callback a click does
 * nothing. A new Tips starts hidden, because the constructor ends by calling showTip with HideTip.
 */
package com.commonview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kuaigeng.commonview.R;

/**
 * A full-area tip over a list: loading, nothing found, or a network error with a retry button.
 * Hidden, it takes no space.
 */
public class Tips extends FrameLayout {

    public enum TipType {
        LoadingTip, NoDataTip_Search, NoDataTip_VideoDetailHeader, NO_Net_Retry, HideTip
    }

    public interface TipCallback {
        void onRequestRetry();

        default void onRequestJump() {
        }

        /** A command of the tip's own (none yet). */
        default void cmd(int cmd, Object... args) {
        }
    }

    private final ProgressBar progressBar;
    private final TextView messageView;
    private final Button retryButton;
    private TipCallback tipCallback;

    public Tips(Context context) {
        this(context, null);
    }

    public Tips(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A clickable tip stops touches from reaching the list below it; showTip later resets this
        // for each type.
        setClickable(true);
        setBackgroundResource(R.color.tips_bg);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        progressBar = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(getResources().getColor(R.color.tips_text));
        retryButton = new Button(context);
        retryButton.setId(R.id.tips_retry);
        retryButton.setText(R.string.tips_retry);
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipCallback != null) {
                    tipCallback.onRequestRetry();
                }
            }
        });
        box.addView(progressBar);
        box.addView(messageView);
        box.addView(retryButton);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Starting hidden means the view takes no layout space until showTip is called with
        // another type.
        showTip(TipType.HideTip);
    }

    public void setTipCallback(TipCallback tipCallback) {
        this.tipCallback = tipCallback;
    }

    /**
     * @param transparent true to let what lies under the tip show through
     */
    public void setStyle(boolean transparent) {
        if (transparent) {
            setBackgroundColor(0);
        } else {
            setBackgroundResource(R.color.tips_bg);
        }
    }

    public void showTip(TipType type) {
        if (type == TipType.HideTip) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // The empty tip lets a touch through, so a pull reaches the refresh layout under it.
        setClickable(type != TipType.NoDataTip_Search && type != TipType.NoDataTip_VideoDetailHeader);
        // Each state has at most one extra child: the spinner shows only for LoadingTip and the
        // retry button only for NO_Net_Retry, so both no-data types show the message alone.
        progressBar.setVisibility(type == TipType.LoadingTip ? VISIBLE : GONE);
        retryButton.setVisibility(type == TipType.NO_Net_Retry ? VISIBLE : GONE);
        if (type == TipType.LoadingTip) {
            messageView.setText(R.string.tips_loading);
        } else if (type == TipType.NoDataTip_Search || type == TipType.NoDataTip_VideoDetailHeader) {
            messageView.setText(R.string.tips_no_data);
        } else {
            // Only NO_Net_Retry reaches here, because HideTip returned early.
            messageView.setText(R.string.tips_net_error);
        }
    }
}
