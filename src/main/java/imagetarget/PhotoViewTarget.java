/*
 * A Glide ViewTarget that hands the bitmap of a loaded BitmapDrawable to the PhotoView through
 * PhotoSource.fromBitmap.
 */
package imagetarget;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

import tv.yixia.component.third.sample.PhotoSource;
import tv.yixia.component.third.sample.PhotoView;

/**
 * Glide's target for a PhotoView: the loaded bitmap becomes the view's image.
 */
public class PhotoViewTarget extends ViewTarget<PhotoView, Drawable> {

    public PhotoViewTarget(@NonNull PhotoView view) {
        super(view);
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        // Any other drawable, such as an animated or vector one, is ignored, and the view keeps
        // its previous image.
        if (resource instanceof BitmapDrawable) {
            view.setImage(PhotoSource.fromBitmap(((BitmapDrawable) resource).getBitmap()));
        }
    }
}
