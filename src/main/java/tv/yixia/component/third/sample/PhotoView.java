/*
 * Displays a bitmap through an image matrix made of two parts: a base fit of the picture into the
 * view and a zoom/pan matrix applied after it. A GestureDetector turns touches into scrolls and
 * taps. A double tap toggles between the fitted size and 2.5x around the tap, a drag pans only
 * while zoomed, and taps are also forwarded to an optional listener.
 */
package tv.yixia.component.third.sample;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a picture fitted to the view; a double tap zooms in around the tap and back out, a drag
 * pans the zoomed picture, a single tap is the view's click.
 */
public class PhotoView extends ImageView {

    /**
     * This is the zoom a double tap switches to, from the fitted size.
     */
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    /**
     * Holds the centred fit of the picture into the view; it is recomputed whenever the image or
     * the view size changes.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * Holds the user's zoom and pan in view coordinates, and is applied after the base fit.
     */
    private final Matrix zoomMatrix = new Matrix();
    private final GestureDetector detector;
    private GestureDetector.OnDoubleTapListener doubleTapListener;
    /**
     * This is either 1 or DOUBLE_TAP_SCALE; isZoomed reads it, while the matrix itself is never
     * read back.
     */
    private float scale = 1f;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down keeps the gesture stream flowing, so that scrolls and
                // taps are detected afterwards.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // When the picture is not zoomed the drag is left unconsumed.
                if (!isZoomed()) {
                    return false;
                }
                // GestureDetector reports the distance as previous minus current, so it is negated
                // to move the picture with the finger.
                zoomMatrix.postTranslate(-dx, -dy);
                applyMatrix();
                return true;
            }
        });
        detector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A confirmed single tap acts as the view's click first; the listener's answer
                // then decides whether it is reported as handled.
                performClick();
                return doubleTapListener != null && doubleTapListener.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (isZoomed()) {
                    zoomMatrix.reset();
                    scale = 1f;
                } else {
                    // Scaling about the tap point keeps the tapped pixel under the finger; for
                    // example, a tap at x=100 stays at 100 while a point at 200 moves to 350.
                    zoomMatrix.setScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                    scale = DOUBLE_TAP_SCALE;
                }
                applyMatrix();
                if (doubleTapListener != null) {
                    // The listener is told after the zoom has already changed, and its return
                    // value is ignored.
                    doubleTapListener.onDoubleTap(e);
                }
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return doubleTapListener != null && doubleTapListener.onDoubleTapEvent(e);
            }
        });
    }

    public void setImage(PhotoSource source) {
        setImageBitmap(source.bitmap);
        // A new picture always starts un-zoomed.
        zoomMatrix.reset();
        scale = 1f;
        // This fit does nothing before layout; onSizeChanged fits the picture again once the view
        // has a size.
        fit();
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        this.doubleTapListener = listener;
    }

    /** Whether the picture is zoomed in beyond its fitted size. */
    public boolean isZoomed() {
        return scale > 1f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While zoomed, the parent is asked not to steal the drag, so the drag pans the picture.
        if (isZoomed() && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return detector.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** Fits the picture into the view, centred. */
    private void fit() {
        // The method bails out without a picture or a laid-out size, since a zero-sized rectangle
        // cannot be mapped.
        if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF picture = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        // CENTER scales uniformly and centres the picture; for example, a 1000x500 picture in a
        // 500x500 view becomes 500x250, offset 125 down.
        baseMatrix.setRectToRect(picture, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        applyMatrix();
    }

    private void applyMatrix() {
        // The base matrix is copied so that postConcat leaves it untouched; the zoom then acts on
        // the already-fitted picture.
        Matrix matrix = new Matrix(baseMatrix);
        matrix.postConcat(zoomMatrix);
        setImageMatrix(matrix);
    }
}
