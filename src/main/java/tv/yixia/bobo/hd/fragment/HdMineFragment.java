/*
 * Shows a user profile header that tracks login state, and a side menu whose entries swap a child
 * fragment for downloads, history or feedback into a container, or open login. Login state is read
 * in onActivityCreated and then kept current by LoginEvent through EventBus, registered from
 * onCreate to onDestroy. Every menu click goes through onClick, which marks the clicked view
 * selected and then switches the child fragment by tag or starts login. On first layout the
 * download entry is clicked in code, so its page is the default.
 */
package tv.yixia.bobo.hd.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.hdodenhof.circleimageview.CircleImageView;

import statistics.StatisticsReporter;
import statistics.EventTracker;

import imageloader.ImageLoader;
import account.UserSession;

import event.LoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import tv.yixia.bobo.hd.HdSettingsManager;
import tv.yixia.bobo.hd.R;

import video.yixia.tv.lab.logger.DebugLog;

public class HdMineFragment extends LazyLoadFragment {

    @BindView(R.id.id_download_textView)
    TextView mDownloadTextView;
    @BindView(R.id.id_avatar_imageView)
    CircleImageView mAvatar;
    @BindView(R.id.id_name_textView)
    TextView mUserName;
    @BindView(R.id.id_login_button)
    TextView mLoginTx;

    private FragmentManager childFragmentManager;
    /**
     * The menu entry currently marked selected; null until the first click.
     */
    private View selectedView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        childFragmentManager = getChildFragmentManager();
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        ButterKnife.bind(this , view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posted so the click runs after the view is attached; it selects the download entry and
        // shows its fragment as the default page.
        view.post(new Runnable() {
            @Override
            public void run() {
                mDownloadTextView.performClick();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (UserSession.getInstance().isLogin()) {
            mUserName.setVisibility(View.VISIBLE);
            mLoginTx.setVisibility(View.GONE);

            mUserName.setText(UserSession.getInstance().getUserName());
            ImageLoader.getInstance().display(this, mAvatar, UserSession.getInstance().getAvatarUrl(), R.mipmap.user_icon_default);
        } else {
            mUserName.setVisibility(View.GONE);
            mLoginTx.setVisibility(View.VISIBLE);
        }
        // Usage statistics are reported each time the activity is created.
        StatisticsReporter.getInstance().report();
    }

    @Subscribe
    public void onUserLogin(LoginEvent event) {
        if (DebugLog.isDebug()) {
            DebugLog.i(logTag, " onUserLogin = " + event);
        }

        // Any status other than login is handled as logged out.
        if(event.getStatus() == LoginEvent.STATUS_LOGIN){
            mUserName.setVisibility(View.VISIBLE);
            mLoginTx.setVisibility(View.GONE);

            mUserName.setText(UserSession.getInstance().getUserName());
            ImageLoader.getInstance().display(this, mAvatar, UserSession.getInstance().getAvatarUrl(), R.mipmap.user_icon_default);
        }else{
            // Avatar to default
            mAvatar.setImageResource(R.mipmap.user_icon_default);
            mUserName.setVisibility(View.GONE);
            mLoginTx.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.id_download_textView,
            R.id.id_history_textView,
            R.id.id_feedback_textView,
            R.id.id_login_button})
    public void onClick(View view) {
        // The selection moves even for the login button, which opens login instead of a child
        // fragment.
        setSelectedItem(view);
        if(view.getId() == R.id.id_download_textView) {
            // The download and feedback page classes come from HdSettingsManager as class names,
            // while history uses a class in this package.
            switchFragment(HdSettingsManager.getInstance().getDownloadPageClassName(), null, "HdDownloadFragment");
        }else if(view.getId() == R.id.id_history_textView){
            switchFragment(HdHistoryFragment.class.getName(), null, "HdHistoryFragment");
        }else if(view.getId() == R.id.id_feedback_textView){
            switchFragment(HdSettingsManager.getInstance().getFeedbackPageClassName(), null, "HdFeedbackFragment");
        }else if(view.getId() == R.id.id_login_button){
            new EventTracker().setKey("login").addParam("from", "2").report();
            HdSettingsManager.getInstance().openLogin(getActivity());
        }
    }

    private void switchFragment(String classPath, Bundle args, String tag) {
        Fragment fragment = childFragmentManager.findFragmentByTag(tag);
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        // A new fragment is created from the class name and replaces the container's content; a
        // fragment already found under the tag is only shown, not added again.
        if (fragment == null) {
            fragment = Fragment.instantiate(getContext(), classPath, args);
            transaction.replace(R.id.id_container_view, fragment, tag);
        } else {
            transaction.show(fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    private void setSelectedItem(View view) {
        // Clears the previous selection so that only one entry shows as selected.
        if(selectedView != null) {
            selectedView.setSelected(false);
        }
        selectedView = view;
        selectedView.setSelected(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, ending LoginEvent delivery.
        EventBus.getDefault().unregister(this);
    }
}
