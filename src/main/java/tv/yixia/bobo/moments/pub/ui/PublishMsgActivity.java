/*
 * Hosts PublishMessageFragment under a cancel/send bar and turns a send into a
 * MomentsPublisher.publish call with the fragment's text and the paths of its selected images.
 * Send stays disabled while a publish runs. A successful answer clears the fragment's draft and
 * the shared SelectedImageManager selection and closes the screen; a failed one shows a toast and
 * enables send again.
 */
package tv.yixia.bobo.moments.pub.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import selection.SelectedImageManager;
import tv.yixia.bobo.moments.pub.MomentsPublisher;
import tv.yixia.bobo.moments.pub.R;
import tv.yixia.bobo.moments.pub.data.albums.Image;

/**
 * Writing a moment: the editor of its text and pictures under a bar with cancel and send; send
 * is enabled only while there is something to send. Leaving keeps the draft.
 */
public class PublishMsgActivity extends FragmentActivity implements View.OnClickListener {

    private TextView sendView;
    private PublishMessageFragment fragment;

    public static Intent createIntent(Context context) {
        return new Intent(context, PublishMsgActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_msg);
        sendView = (TextView) findViewById(R.id.tv_publish_send);
        sendView.setOnClickListener(this);
        findViewById(R.id.tv_publish_cancel).setOnClickListener(this);
        // After a recreation the fragment manager already holds the fragment, so it is reused
        // instead of a second one being added into the same container.
        fragment = (PublishMessageFragment) getSupportFragmentManager().findFragmentById(R.id.publish_content);
        if (fragment == null) {
            fragment = PublishMessageFragment.newInstance();
            // commitNow adds the fragment before onCreate returns, so fragment is ready when send
            // is tapped.
            getSupportFragmentManager().beginTransaction().add(R.id.publish_content, fragment).commitNow();
        }
    }

    public void setSendEnabled(boolean enabled) {
        sendView.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_publish_cancel) {
            finish();
        } else if (v.getId() == R.id.tv_publish_send) {
            send();
        }
    }

    private void send() {
        // Disabling first keeps a second tap from starting another publish while uploads run.
        setSendEnabled(false);
        List<String> paths = new ArrayList<>();
        for (Image image : fragment.getSelectedImages()) {
            paths.add(image.getPath());
        }
        MomentsPublisher.publish(fragment.getMessageText(), paths, new MomentsPublisher.PublishCallback() {
            @Override
            public void onPublished(boolean success) {
                // The answer can arrive after the screen was closed; it is then dropped, leaving
                // the draft and the selection as they were.
                if (isFinishing()) {
                    return;
                }
                if (success) {
                    fragment.clearDraft();
                    SelectedImageManager.getInstance().clear();
                    Toast.makeText(PublishMsgActivity.this, R.string.publish_done, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(PublishMsgActivity.this, R.string.publish_failed, Toast.LENGTH_SHORT).show();
                    setSendEnabled(true);
                }
            }
        });
    }
}
