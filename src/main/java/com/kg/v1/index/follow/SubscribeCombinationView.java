package com.kg.v1.index.follow;

import com.kg.v1.card.CardDataItemForMain;
import java.util.List;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirovex.v3.model.media.BbMediaUser;

import imageloader.ImageLoader;
import tv.yixia.bobo.hd.R;

/**
 * A user's avatar and name, as a post's author shows.
 */
public class SubscribeCombinationView extends LinearLayout {

    public interface SubscribeCombinationCallback {
    }

    private final ImageView avatarView;
    private final TextView nameView;
    private SubscribeCombinationCallback callback;

    public SubscribeCombinationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.user_info_combination_view, this, true);
        avatarView = (ImageView) findViewById(R.id.user_info_avatar_img);
        nameView = (TextView) findViewById(R.id.user_info_name_tx);
    }

    public void setUserInfo(BbMediaUser user) {
        nameView.setText(user == null ? null : user.getNickName());
        if (user != null) {
            ImageLoader.getInstance().displayImage(getContext(), avatarView, user.getUserIcon(), R.drawable.color_placeholder_drawable);
        }
    }

    /** Text sizes in sp: the second is the name's; the first is the follow label's, which this view has not. */
    public void setTextSizes(int followSize, int nameSize) {
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, nameSize);
    }

    public void setSubscribeCombinationCallback(SubscribeCombinationCallback callback) {
        this.callback = callback;
    }

    /** Hears subscribing (following) the author from the view (viewType 1; status 1 subscribed). */
    public interface OnCombinationListener {
        void onSubscribeCombinationViewEvent(int viewType, int statusCode, boolean fromServer);

        void onSubscribeData(boolean fromServer, List<CardDataItemForMain> list);
    }
}
