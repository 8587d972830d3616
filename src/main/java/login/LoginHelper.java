package login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import account.UserSession;
import api.ApiUrls;
import decoder.ResponseDecoder;
import event.LoginEvent;
import iu.ApiResponse;
import ix.ToastUtils;
import tv.yixia.bobo.hd.R;
import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import video.yixia.tv.bbuser.oauth.OauthInfo;

/**
 * Signs the user in (by phone, or with a platform account) and out through the account API. The
 * account the server returns is kept in the UserSession, and each change is posted as a
 * LoginEvent.
 */
public class LoginHelper {

    public interface LoginListener {
        void onStart();

        void onSuccess();

        void onFailure(String msg);

        void onCancel();
    }

    private static final LoginHelper sInstance = new LoginHelper();

    public static LoginHelper getInstance() {
        return sInstance;
    }

    /**
     * Opens the phone sign-in: a dialog asking for the phone number and password.
     *
     * @param source where the sign-in was opened from
     */
    public void openLogin(final Activity activity, int source) {
        View view = View.inflate(activity, R.layout.login_phone_dialog, null);
        final EditText phone = view.findViewById(R.id.login_phone);
        final EditText password = view.findViewById(R.id.login_password);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.login_phone_title)
                .setView(view)
                .setPositiveButton(R.string.login_submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("type", "phone");
                        params.put("phone", phone.getText().toString().trim());
                        params.put("password", password.getText().toString());
                        login(params, new ToastListener(activity));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Signs in the platform account a social sign-in handed back. */
    public void loginWithOauth(OauthInfo info, LoginListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", info.getPlatform());
        params.put("openId", info.getOpenId());
        login(params, listener);
    }

    /** Ends the session on the server and here. */
    public void logout() {
        // sent before the session goes, so the request still carries its token
        NetGo.<String>post(ApiUrls.Account.LOGOUT).enqueue(null);
        UserSession.getInstance().signOut();
        EventBus.getDefault().post(new LoginEvent(LoginEvent.STATUS_LOGOUT));
    }

    private void login(Map<String, Object> params, final LoginListener listener) {
        listener.onStart();
        NetGo.<String>post(ApiUrls.Account.LOGIN).addObjectParams(params).enqueue(new StringCallback() {
            @Override
            public void onSuccess(NetResponse<String> response) {
                ApiResponse resp = ResponseDecoder.getInstance().decodeResponse(response.getBody());
                if (resp == null || !resp.isSuccess()) {
                    listener.onFailure(resp == null ? null : resp.getMessage());
                    return;
                }
                try {
                    JSONObject data = new JSONObject(resp.getData());
                    UserSession.getInstance().signIn(data.getJSONObject("user"), data.getString("token"));
                } catch (JSONException e) {
                    listener.onFailure(e.getMessage());
                    return;
                }
                EventBus.getDefault().post(new LoginEvent(LoginEvent.STATUS_LOGIN));
                listener.onSuccess();
            }

            @Override
            public void onFailure(NetException e) {
                listener.onFailure(e.getMessage());
            }
        });
    }

    /** Tells the user why a phone sign-in failed. */
    private static class ToastListener implements LoginListener {
        private final Activity activity;

        ToastListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess() {
        }

        @Override
        public void onFailure(String msg) {
            ToastUtils.show(activity, msg);
        }

        @Override
        public void onCancel() {
        }
    }
}
