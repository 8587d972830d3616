/*
 * A single Robolectric test walks through publishing a moment from start to end. It goes from the
 * Follow tab's publish dialog into the editor, then covers the text limit, the storage permission,
 * picking pictures from a faked media store, preview, drag-to-swap, drag-to-delete, the saved
 * draft and sending. Helpers write real PNG files to the cache, register a MediaStore provider
 * that returns their paths, and build taps and drags as touch events on a RecyclerView.
 * Robolectric launches nothing by itself, so each screen is built from the intent the previous one
 * recorded, and results are fed back with receiveResult. State passes between screens through the
 * shared server, the draft in SharedPreferences and SelectedImageManager.
 */
package tv.yixia.bobo.moments.pub;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;
import prefs.AppPrefs;
import selection.SelectedImageManager;
import tv.yixia.bobo.moments.pub.data.albums.Image;
import tv.yixia.bobo.hd.AppStart;
import tv.yixia.bobo.moments.pub.ui.PublishMsgActivity;
import tv.yixia.bobo.moments.pub.ui.albums.AlbumsActivity;
import tv.yixia.bobo.moments.pub.ui.photo.PhotoDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The server is shared with other classes, so request counts are taken as differences from a
 * baseline.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishMomentTest {

    /** The app reaches the API stand-in from its start on. */
    @BeforeClass
    public static void startServer() throws Exception {
        // Called for its side effect only; the test body fetches the server from AppStart again.
        AppStart.server();
    }

    /** The device's media store holds the given pictures. */
    private static void mediaStore(final String... paths) {
        // Replaces the MediaStore provider in the shadow resolver; query ignores the uri,
        // selection and sort order.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
                // Each row holds only the path, so the caller's projection must have exactly one
                // column, or MatrixCursor.addRow rejects the row.
                MatrixCursor cursor = new MatrixCursor(projection);
                for (String path : paths) {
                    cursor.addRow(new Object[]{path});
                }
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                // The remaining operations do nothing; none of them is needed by the albums screen
                // in this test.
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    private static String picture(String name) throws Exception {
        // Writes a real 40×30 PNG into the cache directory, overwriting any file of the same name,
        // so that the pictures can be decoded and uploaded.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private static void touch(View view, int action, float x, float y, long downTime) {
        // Coordinates are relative to the view; the event takes the caller's downTime so that a
        // down, moves and an up form one gesture, and it is recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void tapCell(RecyclerView grid, int position) {
        // The cell must be laid out, because findViewByPosition returns null otherwise; the point
        // is 10 px inside its top-left corner.
        View cell = grid.getLayoutManager().findViewByPosition(position);
        long down = SystemClock.uptimeMillis();
        touch(grid, MotionEvent.ACTION_DOWN, cell.getLeft() + 10, cell.getTop() + 10, down);
        touch(grid, MotionEvent.ACTION_UP, cell.getLeft() + 10, cell.getTop() + 10, down);
        // Runs the click that the up event posts to the looper.
        ShadowLooper.idleMainLooper();
    }

    /** Long-presses the cell and drags it by dy, drawing each step as the screen would. */
    private static void drag(RecyclerView grid, int position, float dx, float dy) {
        View cell = grid.getLayoutManager().findViewByPosition(position);
        float x = cell.getLeft() + 10;
        float y = cell.getTop() + 10;
        long down = SystemClock.uptimeMillis();
        touch(grid, MotionEvent.ACTION_DOWN, x, y, down);
        // Holding for 1 s of looper time passes the platform's long-press timeout, so the move
        // events that follow drag the cell.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // An off-screen canvas the size of the root view; drawing after each step runs the grid's
        // draw-time work as a screen would.
        Canvas canvas = new Canvas(Bitmap.createBitmap(grid.getRootView().getWidth(), grid.getRootView().getHeight(), Bitmap.Config.ARGB_8888));
        for (int step = 1; step <= 4; step++) {
            // Four equal steps; for dx = 100 the points are x+25, x+50, x+75 and x+100.
            touch(grid, MotionEvent.ACTION_MOVE, x + dx * step / 4, y + dy * step / 4, down);
            grid.draw(canvas);
        }
        touch(grid, MotionEvent.ACTION_UP, x + dx, y + dy, down);
        // 20 × 50 ms gives 1 s of looper time, with a draw each time, so the drop can finish
        // settling.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            grid.draw(canvas);
        }
    }

    @Test
    public void publishDialogOpensEditorThatPicksDragsKeepsDraftAndSends() throws Exception {
        ApiServer server = AppStart.server();
        // Taken before launch so that only this test's uploads are counted at the end.
        int uploadsBefore = server.received("/upload/file").size();   // the server is shared with other tests
        Activity main = AppStart.launch();
        Application app = RuntimeEnvironment.getApplication();

        // the Follow tab's publish button opens the publish dialog (on a GPU that can capture, with the
        // server's switch on); capture has no plugin here, "image" opens the editor
        ConfigurationInfo gles2 = new ConfigurationInfo();
        // Sets the device's OpenGL ES version to 2.0, which the app checks before offering
        // capture.
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        AppPrefs.getInstance().putString("bobo_publish_config", "{\"image\":1,\"capture\":1,\"video\":1,\"dialog\":1}");
        main.findViewById(tv.yixia.bobo.hd.R.id.tab_follow).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(video.yixia.tv.bbfeedplayer.R.id.follow_publish_txt).performClick();
        // The publish button is clicked again after the capture toast so that the image entry is
        // taken from the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(video.yixia.tv.bbfeedplayer.R.id.friend_publish_capture_txt).performClick();
        assertEquals(main.getString(R.string.plugin_unavailable), ShadowToast.getTextOfLatestToast());
        main.findViewById(video.yixia.tv.bbfeedplayer.R.id.follow_publish_txt).performClick();
        ShadowDialog.getLatestDialog().findViewById(video.yixia.tv.bbfeedplayer.R.id.friend_publish_image_txt).performClick();
        // getNextStartedActivity consumes the recorded intent, and the editor is then built from
        // it by hand.
        Intent editorIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(PublishMsgActivity.class.getName(), editorIntent.getComponent().getClassName());
        Activity editor = Robolectric.buildActivity(PublishMsgActivity.class, editorIntent).setup().get();
        View send = editor.findViewById(R.id.tv_publish_send);
        EditText text = editor.findViewById(R.id.et_message);
        // With no text and no pictures, send starts out disabled.
        assertFalse(send.isEnabled());

        // text enables send; past the length limit a toast tells so
        text.setText("hello");
        assertTrue(send.isEnabled());
        // A 3001-character text raises the length toast.
        char[] tooLong = new char[3001];
        Arrays.fill(tooLong, 'a');
        text.setText(new String(tooLong));
        assertEquals(editor.getString(R.string.max_font_num), ShadowToast.getTextOfLatestToast());
        text.setText("");
        assertFalse(send.isEnabled());

        // "+" asks for storage; denied shows the tip, granted opens the albums
        RecyclerView grid = editor.findViewById(R.id.rv_selected_photo_list);
        // When nothing is picked, cell 0 is the add cell.
        tapCell(grid, 0);
        ShadowActivity.PermissionsRequest request = shadowOf(editor).getLastRequestedPermission();
        // The denial gives two results, one for each of the two storage permissions.
        editor.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(editor.getString(R.string.storage_permission_tips), ShadowToast.getTextOfLatestToast());
        // Granted at the application level, so the second tap opens the albums for a result
        // instead of asking again.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapCell(grid, 0);
        Intent albumsIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(AlbumsActivity.class.getName(), albumsIntent.getComponent().getClassName());

        // the albums list the media store's pictures; two are picked
        String first = picture("first.png");
        String second = picture("second.png");
        String third = picture("third.png");
        mediaStore(first, second, third);
        Activity albums = Robolectric.buildActivity(AlbumsActivity.class, albumsIntent).setup().get();
        RecyclerView albumGrid = albums.findViewById(R.id.rv_albums);
        // Three cells are clicked; the editor later counts 4 items and the preview reads n/3, so
        // all three pictures are selected.
        albumGrid.getLayoutManager().findViewByPosition(0).performClick();
        albumGrid.getLayoutManager().findViewByPosition(1).performClick();
        albumGrid.getLayoutManager().findViewByPosition(2).performClick();
        albums.findViewById(R.id.tv_albums_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(albums).getResultCode());
        // The result carries no data; the editor takes the picks from SelectedImageManager, which
        // the last part of the test sets directly.
        shadowOf(editor).receiveResult(albumsIntent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        // The three pictures fill positions 0–2 and the add cell follows them, so tapping cell 1
        // previews the second picture.
        assertEquals(4, grid.getAdapter().getItemCount());
        assertTrue(send.isEnabled());

        // a tap previews the picture; dragging the first onto the second swaps them, onto the bin deletes it
        tapCell(grid, 1);
        Intent preview = shadowOf(editor).getNextStartedActivity();
        assertEquals(PhotoDetailActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("position", -1));
        Activity shown = Robolectric.buildActivity(PhotoDetailActivity.class, preview).setup().get();
        ViewPager pager = shown.findViewById(R.id.photo_view_pager);
        TextView bar = shown.findViewById(R.id.bb_pic_content_with_comment_tv);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3 ", bar.getText().toString());                 // no caption
        // A one-element array lets the await lambda read the page view found in the loop.
        ImageView[] photo = new ImageView[1];
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pager's pages are matched by the position tag rather than by child index.
            if (Integer.valueOf(1).equals(pager.getChildAt(i).getTag(R.id.picture_content_layout))) {
                photo[0] = pager.getChildAt(i).findViewById(R.id.photoView);      // the tapped one's page
            }
        }
        // Waits until the picture is decoded into the view.
        AppStart.await(() -> photo[0].getDrawable() != null);
        assertTrue(photo[0].isShown());
        // Moving to the third page updates the bar to "3/3 ".
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("3/3 ", bar.getText().toString());
        // Closing the preview leaves the editor grid at 4 items.
        shown.onBackPressed();
        assertTrue(shown.isFinishing());
        assertEquals(4, grid.getAdapter().getItemCount());
        View cell = grid.getLayoutManager().findViewByPosition(1);
        // The first drag moves cell 0 right by cell 1's left offset, which swaps the two and keeps
        // the count; the second drags it down by the full screen height onto the bin, which
        // deletes it and leaves 3.
        drag(grid, 0, cell.getLeft(), 0);
        drag(grid, 0, 0, grid.getRootView().getHeight());
        assertEquals(3, grid.getAdapter().getItemCount());

        // leaving keeps the draft, which comes back
        text.setText("my moment");
        editor.finish();
        // Finishing saves the draft under draft_data in the bobo_moments preferences, and the test
        // waits until the text shows up there.
        AppStart.await(() -> app.getSharedPreferences("bobo_moments", 0).getString("draft_data", "").contains("my moment"));
        // An editor rebuilt from the same intent restores both the text and the 3 items.
        Activity again = Robolectric.buildActivity(PublishMsgActivity.class, editorIntent).setup().get();
        assertEquals("my moment", ((EditText) again.findViewById(R.id.et_message)).getText().toString());
        RecyclerView againGrid = again.findViewById(R.id.rv_selected_photo_list);
        assertEquals(3, againGrid.getAdapter().getItemCount());

        // send uploads the pictures and publishes the moment
        again.findViewById(R.id.tv_publish_send).performClick();
        AppStart.await(again::isFinishing);
        assertTrue(again.isFinishing());
        // Sending uploads each of the two pictures once and publishes the text together with two
        // comma-separated image references.
        Map<String, String> published = server.received(MomentsPublisher.PUBLISH_PATH).get(0);
        assertEquals("my moment", published.get("text"));
        assertEquals(2, published.get("images").split(",").length);
        assertEquals(2, server.received("/upload/file").size() - uploadsBefore);

        // the only picture dragged onto the bin leaves the text in the draft
        Activity lone = Robolectric.buildActivity(PublishMsgActivity.class, editorIntent).setup().get();
        RecyclerView loneGrid = lone.findViewById(R.id.rv_selected_photo_list);
        // Tapping the add cell starts the albums for a result; the selection is set directly in
        // SelectedImageManager instead of going through the albums screen.
        tapCell(loneGrid, 0);
        SelectedImageManager.getInstance().setSelectedImages(Arrays.asList(new Image(first)));
        shadowOf(lone).receiveResult(shadowOf(lone).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        ((EditText) lone.findViewById(R.id.et_message)).setText("still here");
        // Deleting the only picture keeps the typed text in the draft, and the rebuilt editor
        // shows it with just the add cell.
        drag(loneGrid, 0, 0, loneGrid.getRootView().getHeight());
        lone.finish();
        Activity back = Robolectric.buildActivity(PublishMsgActivity.class, editorIntent).setup().get();
        assertEquals("still here", ((EditText) back.findViewById(R.id.et_message)).getText().toString());
        assertEquals(1, ((RecyclerView) back.findViewById(R.id.rv_selected_photo_list)).getAdapter().getItemCount());
    }
}
