/*
 * Shows the followed users in a grid. A tap records that user as the selected one, posts an event
 * to show their feed, then posts another to close the panel. The grid is filled from the shared
 * follow-user store once, when the view is created. The adapter reads the same list, so a tap's
 * position indexes it directly.
 */
package com.kg.v1.index.follow;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.kg.v1.eventbus.ShowFollowFeedEvent;
import com.kg.v1.eventbus.ShowMoreFollowEvent;
import com.mirovex.v3.model.media.BbMediaUserDetails;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import imageloader.ImageLoader;
import tv.yixia.bobo.hd.R;

/**
 * The panel of all followed users over the follow feed: choosing one shows that user's feed and
 * closes the panel.
 */
public class MineFollowUsersFragmentV2 extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * A copy taken when the view is created, so later changes to the store do not show here.
     */
    private final List<BbMediaUserDetails> users = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Null when the users were loaded for another signed-in user; the grid then stays empty.
        List<BbMediaUserDetails> followUsers = FollowUserHelper.FollowUserStore.getInstance().getFollowUsers();
        if (followUsers != null) {
            users.addAll(followUsers);
        }
        GridView grid = (GridView) inflater.inflate(R.layout.kg_follow_users_panel, container, false);
        grid.setAdapter(new UserAdapter());
        grid.setOnItemClickListener(this);
        return grid;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BbMediaUserDetails user = users.get(position);
        // Stored before the events are posted, so the choice is already in place when they are
        // handled.
        FollowUserHelper.FollowUserStore.getInstance().setSelectedUser(user);
        ShowFollowFeedEvent feedEvent = new ShowFollowFeedEvent();
        feedEvent.uid = user.getUserId();
        EventBus.getDefault().post(feedEvent);
        // Posted after the feed event: the chosen feed is requested first, then the panel closes.
        ShowMoreFollowEvent closeEvent = new ShowMoreFollowEvent();
        closeEvent.mIsShowMore = false;
        EventBus.getDefault().post(closeEvent);
    }

    private class UserAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public BbMediaUserDetails getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position stands in as the id, since the list has no other key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused; only its name and avatar are set again.
            View item = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.kg_follow_user_item, parent, false);
            ((TextView) item.findViewById(R.id.follow_user_name)).setText(getItem(position).getNickName());
            ImageLoader.getInstance().displayImage(parent.getContext(), (ImageView) item.findViewById(R.id.follow_user_avatar),
                    getItem(position).getUserIcon(), R.drawable.color_placeholder_drawable);
            return item;
        }
    }
}
