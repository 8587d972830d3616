/*
 * Builds the comment bar from its layout and turns its clicks, text edits and picked images into
 * calls on one CommentInputListener. The typed text and at most one picked image are kept here;
 * content() snapshots them, trimmed and copied, for each send and change call. Picking an image
 * needs the listener to be a Fragment, which starts the gallery and must pass the result back to
 * onImagePicked. resetInput and clear empty what is kept; clear also hides the keyboard.
 */
package com.kg.v1.comment.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kg.v1.comment.model.CommentInputContent;
import com.mirovex.v3.model.comment.CommentAnnex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import video.yixia.tv.bbfeedplayer.R;

/**
 * The bar under a comment list: favourite with its count, the comment count, the input with an
 * image picked from the gallery, send, and share. What the user does goes to the listener.
 */
public class CommentCombinationView extends LinearLayout implements View.OnClickListener, TextWatcher {

    /** The request code of the image pick, handed back through onImagePicked. */
    public static final int REQUEST_PICK_IMAGE = 0x3c1;

    private final EditText input;
    private final TextView favorite;
    private final TextView commentCount;
    private final TextView image;
    /**
     * Holds at most one image, since onImagePicked clears it before adding.
     */
    private final List<CommentAnnex> annexes = new ArrayList<>();
    /**
     * While null, every click is ignored.
     */
    private CommentInputListener listener;
    private int source;

    public CommentCombinationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.color.comment_bar_bg);
        LayoutInflater.from(context).inflate(R.layout.comment_combination_view, this);
        input = findViewById(R.id.comment_bar_input);
        favorite = findViewById(R.id.comment_bar_favorite);
        commentCount = findViewById(R.id.comment_bar_count);
        image = findViewById(R.id.comment_bar_image);
        input.addTextChangedListener(this);
        input.setOnClickListener(this);
        // Send and share are looked up only here, so onClick tells them by id and the other views
        // by reference.
        for (View v : new View[]{favorite, image, findViewById(R.id.comment_bar_send), findViewById(R.id.comment_bar_share)}) {
            v.setOnClickListener(this);
        }
    }

    public void setListener(CommentInputListener listener) {
        this.listener = listener;
    }

    /** A local video being uploaded takes no comments yet. */
    public void setUploading(boolean uploading) {
        input.setEnabled(!uploading);
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setFavorite(boolean fav, String count) {
        favorite.setSelected(fav);
        // count goes into the string resource as given.
        favorite.setText(getResources().getString(R.string.kg_comment_favorite, count));
    }

    public void setCommentCount(String count) {
        commentCount.setText(getResources().getString(R.string.kg_comment_count, count));
    }

    public void focusInput() {
        input.requestFocus();
    }

    public void showInput(Activity activity) {
        focusInput();
        // Focus is asked first so the keyboard goes to this field.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(input, 0);
    }

    public void hideInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        input.clearFocus();
    }

    /** Empties the input after a send. */
    public void resetInput() {
        annexes.clear();
        image.setSelected(false);
        // Setting the text fires afterTextChanged; annexes are cleared first so that call reports
        // neither text nor image.
        input.setText(null);
    }

    /** The content kept over the login is about to be sent: the input shows it. */
    public void prepareResend() {
        // The input is disabled, then enabled again 500 ms later by a runnable posted on this
        // view.
        input.setEnabled(false);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                input.setEnabled(true);
            }
        }, 500);
    }

    /** Another video's comments: nothing typed stays. */
    public void clear() {
        resetInput();
        hideInput();
    }

    private CommentInputContent content() {
        // The text is trimmed and the list copied, so later picks or resets do not change content
        // already handed out. Example: "  hi " with one image gives "hi" and a one-item list.
        return new CommentInputContent(input.getText().toString().trim(), new ArrayList<>(annexes));
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // Codes sent: 1 favourite, 4 share, 3 input, as the listener documents.
        if (v.getId() == R.id.comment_bar_send) {
            listener.onGetUserInput(content());
        } else if (v == favorite) {
            listener.onUserClickEvent(1);
        } else if (v.getId() == R.id.comment_bar_share) {
            listener.onUserClickEvent(4);
        } else if (v == input) {
            listener.onUserClickEvent(3);
        } else if (v == image && listener instanceof Fragment) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            ((Fragment) listener).startActivityForResult(pick, REQUEST_PICK_IMAGE);
        }
    }

    /** The gallery's answer: the picked image is copied to a local file and goes with the comment. */
    public void onImagePicked(Intent data) {
        // A cancelled pick, or one without a data URI, changes nothing.
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return;
        }
        // The current time in milliseconds goes into the name, so successive picks get separate
        // cache files.
        File file = new File(getContext().getCacheDir(), "comment_pick_" + System.currentTimeMillis());
        try (InputStream in = getContext().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns no bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // A failure to open or copy leaves the earlier image and the bar's state as they were.
            return;
        }
        // Only the local path of the copy is set on the annex here.
        CommentAnnex annex = new CommentAnnex(1);
        annex.setLocalFilePath(file.getAbsolutePath());
        // A new pick replaces the earlier one.
        annexes.clear();
        annexes.add(annex);
        image.setSelected(true);
        if (listener != null) {
            listener.onCommentChanged(content());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit reports the whole current content, image included.
        if (listener != null) {
            listener.onCommentChanged(content());
        }
    }
}
