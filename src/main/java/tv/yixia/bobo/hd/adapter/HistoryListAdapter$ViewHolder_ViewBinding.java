/*
 * Fills the four view fields of a history-list row holder from its row view and nulls them again
 * on unbind. The constructor wires the fields, and unbind may run once, since a second call finds
 * target already null and throws.
 */
package tv.yixia.bobo.hd.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import video.yixia.tv.bbfeedplayer.R;

public class HistoryListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are live; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private HistoryListAdapter.ViewHolder target;

  @UiThread
  public HistoryListAdapter$ViewHolder_ViewBinding(HistoryListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType looks up the id in source and casts the view to the given class; the
    // quoted field name appears in the exception raised when the view is absent or of another
    // type.
    target.mCoverImageView = Utils.findRequiredViewAsType(source, R.id.id_cover_imageView, "field 'mCoverImageView'", ImageView.class);
    target.mVideoCheckBox = Utils.findRequiredViewAsType(source, R.id.id_video_checkbox, "field 'mVideoCheckBox'", CheckBox.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.id_title_textView, "field 'mTitleTextView'", TextView.class);
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.id_name_textView, "field 'mNameTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the holder is released even though its own fields are reset
    // afterwards.
    this.target = null;

    target.mCoverImageView = null;
    target.mVideoCheckBox = null;
    target.mTitleTextView = null;
    target.mNameTextView = null;
  }
}
