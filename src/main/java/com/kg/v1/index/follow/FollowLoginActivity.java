/*
 * A login prompt shown before following someone: it shows a tip with the follow text highlighted,
 * a short row of user avatars, and buttons for phone or OAuth login. onCreate resolves the follow
 * text, creates the handler, and then initViews queues MSG_LOAD_USERS. That message runs
 * requestFollowUsers, whose FollowUsersCallback posts MSG_USER_LIST back, and handleUiMessage then
 * draws the avatars. An OAuth success goes through OauthListener into LoginHelper.loginWithOauth
 * with LoginCallback, and login results reach the handler only to dismiss the dialog. The screen
 * closes when EventBus delivers a LoginEvent with status 0.
 */
package com.kg.v1.index.follow;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovex.base.BaseFragmentActivity;
import com.mirovex.v1.model.UserListResult;
import com.mirovex.v3.model.media.BbMediaUserDetails;
import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.card.builder.CardDataParser;
import event.LoginEvent;
import appcontext.AppContext;
import com.commonview.prompt.PromptManager;
import account.AccountManager;
import api.ApiUrls;
import imageloader.ImageLoader;
import login.LoginHelper;
import statistics.StatisticsReporter;
import video.yixia.tv.bbuser.LoginConfig;
import video.yixia.tv.bbuser.LoginStatistics;
import video.yixia.tv.bbuser.oauth.OAuthManager;
import video.yixia.tv.bbuser.oauth.OauthCallback;
import video.yixia.tv.bbuser.oauth.OauthInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.SocialException;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.UIUtils;
import video.yixia.tv.lab.utils.IntentUtils;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * Acts as its own click listener, so every button is dispatched by view id in onClick.
 */
public class FollowLoginActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    private static final String TAG = "FollowLoginActivity";
    /**
     * Key used both for the launch intent extra and for the saved instance state, so onCreate can
     * read followInfo from either.
     */
    public static final String EXTRA_FOLLOW_INFO = "follow_info_extra";
    /**
     * Message codes dispatched in handleUiMessage; the callbacks below post them to the activity's
     * handler.
     */
    private static final int MSG_SUCCESS = 1;
    private static final int MSG_FAILURE = 2;
    private static final int MSG_CANCEL = 3;
    private static final int MSG_LOAD_USERS = 4;
    public static final int MSG_USER_LIST = 5;
    private ProgressDialog progressDialog;

    /**
     * Created in onCreate on the main thread and bound to its looper, so every posted message is
     * handled on the UI thread.
     */
    protected Handler handler;
    private View wechatLoginButton;
    private View phoneLoginButton;
    private View qqLoginButton;
    private View sinaLoginButton;
    private View closeSpaceView;
    private ImageView closeIcon;
    private LinearLayout userListLayout;
    /**
     * Never empty once onCreate returns, because it falls back to "20".
     */
    private String followInfo;
    /**
     * Stays null until a MSG_USER_LIST message arrives.
     */
    private List<BbMediaUserDetails> users;
    private LoginCallback loginCallback;
    private OauthListener oauthListener;

    /**
     * Reports the statistics event right after asking IntentUtils to start the screen.
     */
    public static void start(Context context, String info) {
        Intent intent = new Intent();
        intent.setClass(context, FollowLoginActivity.class);
        intent.putExtra(EXTRA_FOLLOW_INFO, info);
        IntentUtils.safeStartActivity(context, intent);
        StatisticsReporter.getInstance().reportEvent("login_from_follow");
    }

    /**
     * Holds the activity weakly, so a queued message does not keep a destroyed activity reachable;
     * messages that arrive after it is collected are dropped.
     */
    private static class ActivityHandler extends Handler {
        WeakReference<FollowLoginActivity> activityRef;

        ActivityHandler(FollowLoginActivity activity) {
            activityRef = new WeakReference<FollowLoginActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FollowLoginActivity activity = activityRef.get();
            if (activity != null) {
                activity.handleUiMessage(msg);
            }
        }
    }

    protected void handleUiMessage(Message msg) {
        // Messages that arrive while finishing are ignored, so nothing touches views that are
        // being torn down.
        if (isFinishing()) {
            return;
        }
        switch (msg.what) {
        // All three outcome codes only dismiss the progress dialog; none of them closes the
        // screen.
        case MSG_SUCCESS:
            dismissDialog();
            break;
        case MSG_FAILURE:
            dismissDialog();
            break;
        case MSG_CANCEL:
            dismissDialog();
            break;
        case MSG_LOAD_USERS:
            requestFollowUsers();
            break;
        case MSG_USER_LIST:
            Object obj = msg.obj;
            // Only an ArrayList is accepted, so a null or any other List type from the parser
            // leaves users unchanged and no icons are drawn.
            if (obj != null && obj instanceof ArrayList) {
                users = (List<BbMediaUserDetails>) obj;
                if (users != null) {
                    showUserIcons();
                }
            }
            break;
        }
    }

    private void requestFollowUsers() {
        Map<String, Object> map = new HashMap<String, Object>();
        // The page size is sent as the string "3", which matches the three avatar slots drawn in
        // showUserIcons.
        map.put("pageSize", "3");
        // The response goes to a FollowUsersCallback holding this activity's handler, so results
        // come back as messages and are not applied directly.
        NetGo.<String> post(ApiUrls.PostApiPaths.FOLLOW_USERS).requestType(2)
                .addObjectParams(map).enqueue(new FollowUsersCallback(handler));
    }
    
    /**
     * Holds the handler rather than the activity; the handler keeps the activity only weakly.
     */
    public static class FollowUsersCallback extends StringCallback {

        public FollowUsersCallback(Handler handler) {
            this.handler = handler;
        }

        private Handler handler;

        @Override
        public void onSuccess(NetResponse<String> response) {
            // A null response becomes an empty body, and the parser decides whether that yields a
            // result.
            String result = response != null ? response.getBody() : "";
            UserListResult userListResult = CardDataParser
                    .parseUserList(result);
            // A null parse result posts nothing, while a non-null result forwards its users list
            // even if that list is null.
            if (userListResult != null) {
                List<BbMediaUserDetails> users = userListResult.getUsers();
                Message msg = handler.obtainMessage();
                msg.what = MSG_USER_LIST;
                msg.obj = users;
                handler.sendMessage(msg);
            }
        }

        /**
         * Failures are ignored, so the avatar row stays empty.
         */
        @Override
        public void onFailure(NetException e) {
        }

    }

    /**
     * Draws up to three avatars plus a trailing dot; for example, 5 users give itemCount 3 and
     * four views, 2 users give two avatars and a dot, and an empty list draws nothing.
     */
    private void showUserIcons() {
        if (userListLayout != null && users != null && users.size() > 0) {
            int iconSize = 24;
            int itemCount = 3;
            if (users.size() > itemCount) {
                itemCount = 3;
            } else {
                itemCount = users.size();
            }
            // The 24dp icon size and 4dp side margin are converted to pixels once, before the
            // loop.
            int iconSizePx = UIUtils.dipToPx(AppContext.getContext(),
                    iconSize);
            int iconMargin = UIUtils.dipToPx(AppContext.getContext(),
                    4);
            // one extra slot at the end for the "more" dot
            for (int i = 0; i < itemCount + 1; i++) {
                CircleImageView iconView = (CircleImageView) View.inflate(this,
                        R.layout.kg_v1_follow_login_ui_user_item, null);
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                        iconSizePx, iconSizePx);
                llp.setMargins(iconMargin, 0, iconMargin, 0);
                // Only the extra last pass, where i equals itemCount, takes the dot image instead
                // of a loaded avatar.
                if (i >= itemCount) {
                    iconView.setImageResource(R.mipmap.follow_more_dot);
                } else {
                    BbMediaUserDetails user = users.get(i);
                    ImageLoader.getInstance().display(
                            this,
                            iconView,
                            user.getUserIcon(),
                            R.drawable.item_user_icon_placeholder_color);
                }
                userListLayout.addView(iconView, llp);
            }
        }
    }

    /**
     * Runs on the main thread; any login that posts status 0, phone login included, closes the
     * screen, and other statuses leave it open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLogin(LoginEvent event) {
        if (isFinishing()) {
            return;
        }
        int status = event.getStatus();
        if (status == 0) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // followInfo is looked up in the intent first, then in saved state, then set to "20"; it
        // must be settled before initViews formats the tip.
        Intent intent = getIntent();
        if (intent != null) {
            followInfo = IntentUtils.getStringExtra(intent, EXTRA_FOLLOW_INFO);
        }
        if (TextUtils.isEmpty(followInfo) && savedInstanceState != null) {
            followInfo = IntentUtils.getStringExtra(savedInstanceState,
                    EXTRA_FOLLOW_INFO, "20");
        }
        if (TextUtils.isEmpty(followInfo)) {
            followInfo = "20";
        }
        // The handler must exist before initViews, because scheduleLoadUsers skips the load when
        // the handler is null.
        handler = new ActivityHandler(this);
        setContentView(R.layout.kg_v1_follow_login_ui);

        initViews();

        // Registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        oauthListener = new OauthListener(this);
        loginCallback = new LoginCallback(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores followInfo under the key that onCreate reads back on recreation.
        outState.putString(EXTRA_FOLLOW_INFO, followInfo);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering stops LoginEvent delivery to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so the closing transition plays with no animation.
        overridePendingTransition(0, 0);
    }

    /**
     * Binds the views and wires the clicks; provider buttons disabled by LoginConfig are hidden
     * and given no listener, so they can never reach onClick.
     */
    private void initViews() {
        closeIcon = (ImageView) findViewById(R.id.icon_action_close);

        wechatLoginButton = findViewById(R.id.btn_login_by_wechat);
        phoneLoginButton = findViewById(R.id.mine_login_phone);
        qqLoginButton = findViewById(R.id.third_login_qq);
        sinaLoginButton = findViewById(R.id.third_login_sina);
        closeSpaceView = findViewById(R.id.v_close_space);
        userListLayout = (LinearLayout) findViewById(R.id.follow_user_list_ly);

        TextView followLoginTip = (TextView) findViewById(R.id.follow_login_tip_txt);
        // followInfo is formatted into the string resource, and then the same text is highlighted
        // in color within the result.
        String tipTxt = getString(R.string.follow_user_to_login_tip, followInfo);
        followLoginTip.setText(StringUtils.highlightFormat(
                this, tipTxt, followInfo,
                com.kuaigeng.commonview.R.color.color_FD415F, null));

        // Queues the avatar request through the handler instead of calling it inline.
        scheduleLoadUsers();

        closeIcon.setOnClickListener(this);
        phoneLoginButton.setOnClickListener(this);
        closeSpaceView.setOnClickListener(this);

        if (LoginConfig.isSinaLoginEnabled()) {
            sinaLoginButton.setVisibility(View.VISIBLE);
            sinaLoginButton.setOnClickListener(this);
        } else {
            sinaLoginButton.setVisibility(View.GONE);
        }

        if (LoginConfig.isQqLoginEnabled()) {
            qqLoginButton.setVisibility(View.VISIBLE);
            qqLoginButton.setOnClickListener(this);
        } else {
            qqLoginButton.setVisibility(View.GONE);
        }

        if (LoginConfig.isWechatLoginEnabled()) {
            wechatLoginButton.setVisibility(View.VISIBLE);
            wechatLoginButton.setOnClickListener(this);
        } else {
            wechatLoginButton.setVisibility(View.GONE);
        }
    }

    /**
     * Removing pending copies first keeps at most one load queued.
     */
    private void scheduleLoadUsers() {
        if (handler != null) {
            handler.removeMessages(MSG_LOAD_USERS);
            handler.sendEmptyMessage(MSG_LOAD_USERS);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.icon_action_close) {
            finish();
        } else if (id == R.id.btn_login_by_wechat) {
            // A WeChat tap during a WeChat login already in progress is ignored, and nothing is
            // reported.
            if (!LoginConfig.isWechatLoginInProgress()) {
                StatisticsReporter.getInstance().reportLoginEntry(3);
                loginWithWeChat();
            }

        } else if (id == R.id.mine_login_phone) {
            // Phone login is handed to LoginHelper; the screen closes later through onUserLogin,
            // not here.
            LoginHelper.getInstance().openLogin(FollowLoginActivity.this, 1);
            StatisticsReporter.getInstance().reportEvent("login_from_redpacket");

        } else if (id == R.id.third_login_qq) {
            // Like WeChat, a QQ tap is skipped while a QQ login is in progress.
            if (!LoginConfig.isQqLoginInProgress()) {
                StatisticsReporter.getInstance().reportLoginEntry(4);
                OAuthManager.getInstance(this).loginQq(oauthListener);
            }
        } else if (id == R.id.third_login_sina) {
            StatisticsReporter.getInstance().reportLoginEntry(5);
            OAuthManager.getInstance(FollowLoginActivity.this).loginSina(oauthListener);

        } else if (id == R.id.v_close_space) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (DebugLog.isDebug()) {
            DebugLog
                    .d(TAG, "-->onActivityResult " + requestCode + " resultCode=" + resultCode + " requestCode:" + requestCode);
        }
        // Every result is forwarded to OAuthManager so that provider flows started from this
        // activity receive their results.
        OAuthManager.getInstance(this).onActivityResult(requestCode, resultCode,
                data);
    }

    /**
     * Logs in only when WeChat is both installed and supported; otherwise it shows a prompt or a
     * toast and starts no login.
     */
    private void loginWithWeChat() {
        if (!OAuthManager.getInstance(FollowLoginActivity.this).isWeChatInstalled()) {
            PromptManager.getInstance().show(AppContext.getContext(), R.string.weixin_dialog_msg_no_weixin_app);

        } else if (!OAuthManager.getInstance(FollowLoginActivity.this).isWeChatSupported()) {
            Toast.makeText(FollowLoginActivity.this, "请更新您的微信版本", Toast.LENGTH_LONG).show();

        } else {
            OAuthManager.getInstance(FollowLoginActivity.this).loginWeChat(oauthListener);
        }
    }

    /**
     * Turns OAuth outcomes into server login or handler messages; failure, cancel and exception
     * all post MSG_FAILURE, and their statistics are reported even when the activity is gone.
     */
    private static class OauthListener implements OauthCallback {
        WeakReference<FollowLoginActivity> activityRef;

        public OauthListener(FollowLoginActivity activity) {
            activityRef = new WeakReference<FollowLoginActivity>(activity);
        }

        @Override
        public void onSuccess(int source, OauthInfo info) {
            // A success that arrives after the activity is gone or finishing is dropped, so no
            // server login starts.
            if (activityRef.get() == null || activityRef.get().isFinishing()) {
                return;
            }
            // Uses the activity's own loginCallback, so the server result comes back through
            // LoginCallback.
            LoginHelper.getInstance().loginWithOauth(info, activityRef.get().loginCallback);
        }

        @Override
        public void onFailure(int source, String msg) {
            if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                activityRef.get().handler.sendEmptyMessage(MSG_FAILURE);
            }
            LoginStatistics.report(2, 47);
        }

        @Override
        public void onCancel(int source) {
            if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                // Cancellation posts MSG_FAILURE, so it takes the same dialog-dismiss path as a
                // failure.
                activityRef.get().handler.sendEmptyMessage(MSG_FAILURE);
            }
            LoginStatistics.report(1, 47);
        }

        @Override
        public void onException(int source, SocialException exception) {
            if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                activityRef.get().handler.sendEmptyMessage(MSG_FAILURE);
            }
            LoginStatistics.report(2, 47);
        }
    }

    /**
     * Receives the result of loginWithOauth; it only posts messages that dismiss the dialog and
     * never finishes the activity itself.
     */
    private static class LoginCallback implements LoginHelper.LoginListener {
        WeakReference<FollowLoginActivity> activityRef;

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess() {
            if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                activityRef.get().handler.sendEmptyMessage(MSG_SUCCESS);
            }
            LoginStatistics.report(0, 47);
        }

        @Override
        public void onFailure(String msg) {
            if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                activityRef.get().handler.sendEmptyMessage(MSG_FAILURE);
            }
            LoginStatistics.report(2, 47);
        }

        @Override
        public void onCancel() {
            // Reports statistics only and posts no message, so the dialog is not dismissed from
            // here.
            LoginStatistics.report(1, 47);
        }

        public LoginCallback(FollowLoginActivity activity) {
            activityRef = new WeakReference<FollowLoginActivity>(activity);
        }
    }

}
