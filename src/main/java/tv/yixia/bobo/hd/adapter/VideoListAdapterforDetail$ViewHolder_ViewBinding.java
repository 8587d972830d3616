/*
 * Assigns the cover and title views of a detail-list row holder from its row view, and nulls them
 * on unbind. Only these two fields are set here, and a second unbind throws because target is
 * already null.
 */
package tv.yixia.bobo.hd.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import video.yixia.tv.bbfeedplayer.R;

public class VideoListAdapterforDetail$ViewHolder_ViewBinding implements Unbinder {
  private VideoListAdapterforDetail.ViewHolder target;

  @UiThread
  public VideoListAdapterforDetail$ViewHolder_ViewBinding(VideoListAdapterforDetail.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class, and the
    // quoted name identifies the field.
    target.mCoverImageView = Utils.findRequiredViewAsType(source, R.id.id_cover_imageView, "field 'mCoverImageView'", ImageView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.id_title_textView, "field 'mTitleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoListAdapterforDetail.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so an exception cannot leave the binding half-released for a later call.
    this.target = null;

    target.mCoverImageView = null;
    target.mTitleTextView = null;
  }
}
