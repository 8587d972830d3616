/*
 * A tip layer for the player that inflates the friends-video layout and treats only the
 * BbFriendsFeed play style as a friends feed. When a logged-in user gets that style, setPlayStyle
 * moves the play button from the centre to the bottom-right corner with a 3 dp bottom margin and
 * swaps its image.
 */
package com.daldevik.simpleplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.daldevik.module.primaryplayer.PlayStyle;

import login.LoginStateUtil;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.system.UIUtils;

public class FriendsUiPlayerTipLayer extends AbsUiPlayerTipLayer {
    public FriendsUiPlayerTipLayer(Context context) {
        super(context);
    }

    public FriendsUiPlayerTipLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FriendsUiPlayerTipLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.player_ui_popupwindow_tip_friends_video;
    }

    @Override
    protected boolean isNotBbFriendsFeed() {
        // False only for BbFriendsFeed; true for every other style.
        return playStyle != PlayStyle.BbFriendsFeed;
    }

    @Override
    public void setPlayStyle(PlayStyle style) {
        super.setPlayStyle(style);
        if (LoginStateUtil.isLoggedIn() && playStyle == PlayStyle.BbFriendsFeed) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playButton.getLayoutParams();
            // A rule value of 0 removes CENTER_IN_PARENT, which would otherwise override the right
            // and bottom alignment added next.
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.bottomMargin = UIUtils.dipToPx(getContext(), 3);
            playButton.setImageResource(R.drawable.bb_friends_feed_player_play_btn_selector);
        }
    }
}
