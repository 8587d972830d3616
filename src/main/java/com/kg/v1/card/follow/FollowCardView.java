/*
 * Draws the follow tab's row of followed users from a card's user list. A tap on a user goes to
 * the CardEventListener as a Select event on a new CardType_FollowMsgItem card, which the base
 * listener hands to onCardClick. The marked user comes from FollowUserHelper's store, or from an
 * UpdateFollowUserEvent, and is matched by user id against each row's tag. The "more" button does
 * not change its own state: it posts a ShowMoreFollowEvent on the EventBus, and the label changes
 * only when that event is passed to handleShowMoreFollowEvent. After destroy the rows are gone and
 * user taps do nothing.
 */
package com.kg.v1.card.follow;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.card.CardEvent;
import com.kg.v1.card.CardEventListener;
import com.kg.v1.card.CardType;
import com.kg.v1.card.CardViewHolder;
import com.kg.v1.eventbus.ReddotEvent;
import com.kg.v1.eventbus.ShowMoreFollowEvent;
import com.kg.v1.eventbus.UpdateFollowUserEvent;
import com.kg.v1.index.follow.FollowUserHelper;
import com.mirovex.v3.model.media.BbMediaUserDetails;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import imageloader.ImageLoader;
import tv.yixia.bobo.hd.R;

/**
 * The follow tab's row of followed users: a tap on a user goes to the listener as a Select event;
 * "more" opens or closes the panel of all of them.
 */
public class FollowCardView implements View.OnClickListener {

    private final Context context;
    private final View view;
    private final ViewGroup userList;
    private final TextView moreView;
    /**
     * Every user drawn, in order; setData redraws the whole row from this list.
     */
    private final List<BbMediaUserDetails> users = new ArrayList<>();
    private CardEventListener cardEventListener;
    private boolean showMore;

    public FollowCardView(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.kg_follow_card_view, null);
        userList = (ViewGroup) view.findViewById(R.id.follow_user_list);
        moreView = (TextView) view.findViewById(R.id.follow_more_btn);
        moreView.setOnClickListener(this);
    }

    public void setCardEventListener(CardEventListener cardEventListener) {
        this.cardEventListener = cardEventListener;
    }

    public View getView() {
        return view;
    }

    /** Shows the users of the card (clean: instead of those shown, else after them). */
    public void setData(CardDataItemForMain data, boolean clean) {
        if (clean) {
            users.clear();
        }
        // With clean false the earlier users stay and the new ones follow them, so a user given
        // twice shows twice.
        users.addAll(data.getUserDetailsList());
        // All rows are rebuilt on each call, so the views always match users.
        userList.removeAllViews();
        for (BbMediaUserDetails user : users) {
            View item = LayoutInflater.from(context).inflate(R.layout.kg_follow_user_item, userList, false);
            ((TextView) item.findViewById(R.id.follow_user_name)).setText(user.getNickName());
            ImageLoader.getInstance().displayImage(context, (ImageView) item.findViewById(R.id.follow_user_avatar),
                    user.getUserIcon(), R.drawable.color_placeholder_drawable);
            // selectUser and onClick read the user back from this tag.
            item.setTag(user);
            item.setOnClickListener(this);
            userList.addView(item);
        }
        BbMediaUserDetails selected = FollowUserHelper.FollowUserStore.getInstance().getSelectedUser();
        // With no stored selection uid is null, and only a row whose user id is also null is
        // marked.
        selectUser(selected == null ? null : selected.getUserId());
    }

    /** Marks the user uid as the one whose feed shows. */
    public void selectUser(String uid) {
        for (int i = 0; i < userList.getChildCount(); i++) {
            View item = userList.getChildAt(i);
            // Each child must have been added by setData with a user tag, or this cast fails.
            item.setSelected(TextUtils.equals(uid, ((BbMediaUserDetails) item.getTag()).getUserId()));
        }
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
        moreView.setText(showMore ? R.string.follow_more_close : R.string.follow_more);
    }

    public void handleShowMoreFollowEvent(ShowMoreFollowEvent event) {
        setShowMore(event.mIsShowMore);
    }

    /** The row has no mark of its own for news. */
    public void handleRedDotEvent(ReddotEvent event) {
    }

    public void handleUpdateFollowUserEvent(UpdateFollowUserEvent event) {
        // A user carried by the event takes precedence over the stored one.
        BbMediaUserDetails selected = event.selectUser != null ? event.selectUser
                : FollowUserHelper.FollowUserStore.getInstance().getSelectedUser();
        selectUser(selected == null ? null : selected.getUserId());
    }

    public void destroy() {
        userList.removeAllViews();
        // With the listener gone, onClick ignores user taps; the "more" button still posts its
        // event.
        cardEventListener = null;
    }

    @Override
    public void onClick(View v) {
        if (v == moreView) {
            ShowMoreFollowEvent event = new ShowMoreFollowEvent();
            // Asks for the opposite of the shown state; showMore itself changes only when the
            // event comes back through handleShowMoreFollowEvent.
            event.mIsShowMore = !showMore;
            EventBus.getDefault().post(event);
        } else if (cardEventListener != null) {
            CardDataItemForMain data = new CardDataItemForMain(CardType.CardType_FollowMsgItem);
            data.setUserDetails((BbMediaUserDetails) v.getTag());
            // The new card carries only the tapped user's details and the follow-row type.
            cardEventListener.onCardEvent(data, new CardViewHolder(CardEvent.Select));
        }
    }
}
