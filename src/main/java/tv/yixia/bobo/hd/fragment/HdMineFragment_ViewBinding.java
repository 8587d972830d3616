/*
 * Binds HdMineFragment's four view fields and attaches a debouncing click listener to four menu
 * views, each calling the fragment's single onClick, which branches on the view id. The download
 * and login views fill a field and get a listener, while history and feedback are looked up only
 * for their listeners. Required lookups fail if an id is missing or a view has the wrong type.
 * unbind clears the fields and all four listeners, and a repeat call throws IllegalStateException.
 */
package tv.yixia.bobo.hd.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import tv.yixia.bobo.hd.R;

public class HdMineFragment_ViewBinding implements Unbinder {

    private HdMineFragment target;
    /**
     * Each clickable view is kept so unbind can remove its listener; the fragment's fields cover
     * only two of them.
     */
    private View downloadView;
    private View loginView;
    private View historyView;
    private View feedbackView;

    @UiThread
    public HdMineFragment_ViewBinding(final HdMineFragment target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click handler, so the view is found once and
        // cast separately.
        view = Utils.findRequiredView(source, R.id.id_download_textView, "field 'mDownloadTextView' and method 'onClick'");
        target.mDownloadTextView = Utils.castView(view, R.id.id_download_textView, "field 'mDownloadTextView'", TextView.class);
        downloadView = view;
        downloadView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.id_avatar_imageView, "field 'mAvatar'", CircleImageView.class);
        target.mUserName = Utils.findRequiredViewAsType(source, R.id.id_name_textView, "field 'mUserName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.id_login_button, "field 'mLoginTx' and method 'onClick'");
        target.mLoginTx = Utils.castView(view, R.id.id_login_button, "field 'mLoginTx'", TextView.class);
        loginView = view;
        loginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // History and feedback have no field in the fragment, so they are found only to attach
        // listeners.
        view = Utils.findRequiredView(source, R.id.id_history_textView, "method 'onClick'");
        historyView = view;
        historyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_feedback_textView, "method 'onClick'");
        feedbackView = view;
        feedbackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        HdMineFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields marks the binding as spent, so the null check above
        // rejects a second unbind.
        this.target = null;

        target.mDownloadTextView = null;
        target.mAvatar = null;
        target.mUserName = null;
        target.mLoginTx = null;

        downloadView.setOnClickListener(null);
        downloadView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        historyView.setOnClickListener(null);
        historyView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
    }
}
