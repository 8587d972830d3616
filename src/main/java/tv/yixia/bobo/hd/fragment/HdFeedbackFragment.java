/*
 * Shows a text box and a send button; a tap posts the box's text as the "content" parameter to the
 * feedback URL. The reply body is decoded into an ApiResponse: success shows a thanks toast and
 * empties the box, and an unsuccessful reply shows the server's message. A network failure shows
 * the generic network error toast. An empty box is sent as an empty string.
 */
package tv.yixia.bobo.hd.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

import api.ApiUrls;
import decoder.ResponseDecoder;
import iu.ApiResponse;
import ix.ToastUtils;
import tv.yixia.bobo.hd.R;
import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

/**
 * Feedback page of the Mine tab: a text box whose text is sent to the server.
 */
public class HdFeedbackFragment extends LazyLoadFragment {

    /**
     * Set in onCreateView; send reads it and the success path clears it, so send needs the view to
     * exist.
     */
    private EditText contentView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        contentView = view.findViewById(R.id.feedback_content);
        view.findViewById(R.id.feedback_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        return view;
    }

    private void send() {
        Map<String, Object> params = new HashMap<>();
        params.put("content", contentView.getText().toString());
        NetGo.<String>post(ApiUrls.Account.FEEDBACK).addObjectParams(params).enqueue(new StringCallback() {
            @Override
            public void onSuccess(NetResponse<String> response) {
                ApiResponse resp = ResponseDecoder.getInstance().decodeResponse(response.getBody());
                // A body that decodes to null falls through both branches and shows nothing.
                if (resp != null && resp.isSuccess()) {
                    ToastUtils.show(context, context.getString(R.string.feedback_thanks));
                    // The box is emptied only on success, so after a failure the text stays for
                    // another try.
                    contentView.setText(null);
                } else if (resp != null) {
                    ToastUtils.show(context, resp.getMessage());
                }
            }

            @Override
            public void onFailure(NetException e) {
                // Any transport failure gets the same toast, whatever the cause.
                ToastUtils.show(context, context.getString(R.string.tips_net_error));
            }
        });
    }
}
