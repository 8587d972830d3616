/*
 * Stand-in for the push SDK's client (com.acos.push.PushClient), an outside service no registry
 * serves: it hands each pushed message (receive, the push service's side: a JSON object of the
 * message's fields) to the listener the app registered, tells whether the app is visible, from
 * the app's own foreground state, and takes the acknowledgement of a clicked message, which here
 * has no push service to go to and is logged.
 */
package com.acos.push;

import android.content.Context;

import com.mirovex.statistic.ActivityLifecycle;

import org.json.JSONException;
import org.json.JSONObject;

import video.yixia.tv.lab.logger.DebugLog;

public class PushClient {

    private static final PushClient sInstance = new PushClient();

    /** What the app registers to be handed each message that arrives. */
    public interface MessageListener {
        void onMessage(Context context, IMessage message);
    }

    private Context context;
    private MessageListener listener;

    public static PushClient shared() {
        return sInstance;
    }

    /** Registers the app's listener of pushed messages (one; a later one replaces it). */
    public void register(Context context, MessageListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /** A message for the app arrived: it goes to the registered listener, if any. */
    public void receive(String payload) throws JSONException {
        IMessage message = new JsonMessage(new JSONObject(payload));
        if (listener != null) {
            listener.onMessage(context, message);
        }
    }

    /** Whether one of the app's activities is on screen. */
    public boolean isVisible() {
        return ActivityLifecycle.isForeground();
    }

    /** A message of the given push channel type and id was clicked. */
    public void onClickMsg(int type, String id) {
        DebugLog.d("PushClient", "clicked message " + id + " of type " + type);
    }
}
