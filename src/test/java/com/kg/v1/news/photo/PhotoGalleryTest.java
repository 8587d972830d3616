/*
 * Drives PhotoDetailActivity over three photos whose URLs point at the test server's image paths.
 * The single test runs one sequence in order. A failed first load turns into a retry on tap. The
 * caption shows "n/m". A single tap fades the bars. Paging updates the counter, a double tap zooms
 * in and out, and a long drag down finishes the activity. page finds the ViewPager child for the
 * current item, and touch and tap build MotionEvents sent straight to a view while the main looper
 * is advanced by hand.
 */
package com.kg.v1.news.photo;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mirovex.v3.model.media.BbMediaUser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;
import newsmodel.PhotoDetailData;
import newsmodel.PhotoDetailItem;
import tv.yixia.bobo.hd.AppStart;
import tv.yixia.bobo.hd.R;
import tv.yixia.bobo.moments.pub.ui.photo.PhotoDetailActivity;
import tv.yixia.component.third.sample.PhotoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PhotoGalleryTest {

    /** The app reaches the API stand-in from its start on. */
    @BeforeClass
    public static void startServer() throws Exception {
        // The returned server is not needed here; the call makes sure the server is up before the
        // app's first requests.
        AppStart.server();
    }

    /**
     * ViewPager children are not kept in position order, so each page is matched by the position
     * stored as its tag under picture_content_layout.
     */
    private static View page(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // getTag returns an Object, so the current item is boxed to make equals compare
            // Integers rather than fail on type.
            if (Integer.valueOf(pager.getCurrentItem()).equals(child.getTag(R.id.picture_content_layout))) {
                return child;
            }
        }
        // Reached when the current page has not been laid out yet.
        throw new AssertionError("no page " + pager.getCurrentItem());
    }

    private static void touch(View view, int action, float x, float y, long downTime) {
        // The whole gesture shares one downTime, so later events belong to the same press;
        // metaState is 0.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void tap(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, x, y, down);
        // A 20 ms gap between down and up keeps this a tap, not a long press.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        touch(view, MotionEvent.ACTION_UP, x, y, down);
        // After the up, 50 ms passes before the next tap, which stays well inside the double-tap
        // window. Two tap calls back to back therefore make a double tap.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    @Test
    public void pagesZoomsFadesBarsRetriesAndSwipesAway() throws Exception {
        ApiServer server = AppStart.server();
        PhotoDetailData data = new PhotoDetailData();
        data.userInfo = new BbMediaUser();
        // Images are fetched from the server's host, so setFailing controls whether they load.
        data.photoList = Arrays.asList(new PhotoDetailItem(server.getHost() + "/img/p1.png", "first"),
                new PhotoDetailItem(server.getHost() + "/img/p2.png", "second"),
                new PhotoDetailItem(server.getHost() + "/img/p3.png", "third"));

        // the first load fails: the photo gives way to the retry tip; a tap loads it again
        server.setFailing(true);
        // setup() runs create, start and resume; index 0 opens on the first photo.
        Activity activity = Robolectric.buildActivity(PhotoDetailActivity.class,
                PhotoDetailActivity.newIntent(RuntimeEnvironment.getApplication(), data, 0)).setup().get();
        ViewPager pager = activity.findViewById(R.id.photo_view_pager);
        final PhotoView photo = page(pager).findViewById(R.id.photoView);
        AppStart.await(() -> photo.getVisibility() == View.GONE);
        assertEquals(View.GONE, photo.getVisibility());
        server.setFailing(false);
        // The server recovers before the click, so the reload from the page's click handler
        // succeeds.
        page(pager).performClick();
        AppStart.await(() -> photo.getVisibility() == View.VISIBLE && photo.getDrawable() != null);
        assertNotNull(photo.getDrawable());

        // the bars show the caption with "n/m"; a tap fades them, leaving "n/m" alone
        TextView caption = activity.findViewById(R.id.bb_pic_content_with_comment_tv);
        TextView pageText = activity.findViewById(R.id.bb_pic_content_tv);
        // The caption text is the 1-based position over the count, then the item's caption.
        assertEquals("1/3 first", caption.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bb_pic_content_comment_root).getVisibility());
        tap(photo, 50, 50);
        // The second advances the looper past the double-tap timeout, so the single tap is handled
        // and the fade ends before the checks.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, activity.findViewById(R.id.bb_pic_content_comment_root).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.picture_content_layout).getVisibility());
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Only the counter stays in this view after the fade, with a trailing space.
        assertEquals("2/3 ", pageText.getText().toString());

        // double tap zooms in and out
        final PhotoView second = page(pager).findViewById(R.id.photoView);
        AppStart.await(() -> second.getVisibility() == View.VISIBLE && second.getDrawable() != null);
        // Two taps inside the window form a double tap, which zooms in; the next pair zooms back
        // out.
        tap(second, 60, 60);
        tap(second, 60, 60);
        assertTrue(second.isZoomed());
        tap(second, 60, 60);
        tap(second, 60, 60);
        assertFalse(second.isZoomed());
        // Lets the zoom animation settle before the drag, so it does not interfere.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // a drag down past a quarter of the height closes the gallery
        View dismiss = page(pager).findViewById(R.id.dismissContainter);
        long down = SystemClock.uptimeMillis();
        // Traced for a height of 800: the press starts at y 20 and ends at 420. That is a drag of
        // 400, past the quarter mark of 200. The first small move starts the drag.
        touch(dismiss, MotionEvent.ACTION_DOWN, 60, 20, down);
        touch(dismiss, MotionEvent.ACTION_MOVE, 60, 60, down);
        touch(dismiss, MotionEvent.ACTION_MOVE, 60, 20 + dismiss.getHeight() / 2f, down);
        touch(dismiss, MotionEvent.ACTION_UP, 60, 20 + dismiss.getHeight() / 2f, down);
        // isFinishing becomes true once finish() is called, before the activity is destroyed.
        assertTrue(activity.isFinishing());
    }
}
