package tv.yixia.bobo.moments.pub.ui.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.kg.v1.news.photo.PhotoDetailView;

import java.util.ArrayList;

import newsmodel.PhotoDetailData;
import newsmodel.PhotoDetailItem;
import selection.SelectedImageManager;
import tv.yixia.bobo.moments.pub.data.albums.Image;

/**
 * The photo gallery as a screen: a post's photos, or the pictures picked for a moment, from the
 * one at the given position on.
 */
public class PhotoDetailActivity extends Activity {

    private static final String EXTRA_POSITION = "position";
    private static final String EXTRA_DATA = "photo_data";
    private static final String EXTRA_SELECTED = "selected";

    /** Opens the gallery on the pictures picked for the moment being written when selected is set. */
    public static Intent newIntent(Context context, int position, boolean selected) {
        return new Intent(context, PhotoDetailActivity.class)
                .putExtra(EXTRA_SELECTED, selected)
                .putExtra(EXTRA_POSITION, position);
    }

    /** Opens the gallery on the post's photos. */
    public static Intent newIntent(Context context, PhotoDetailData data, int position) {
        return new Intent(context, PhotoDetailActivity.class)
                .putExtra(EXTRA_DATA, new Gson().toJson(data))
                .putExtra(EXTRA_POSITION, position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PhotoDetailData data;
        if (getIntent().getBooleanExtra(EXTRA_SELECTED, false)) {
            data = new PhotoDetailData();
            data.photoList = new ArrayList<>();
            for (Image image : SelectedImageManager.getInstance().getSelectedImages()) {
                data.photoList.add(new PhotoDetailItem(image.getPath(), ""));
            }
        } else {
            data = new Gson().fromJson(getIntent().getStringExtra(EXTRA_DATA), PhotoDetailData.class);
        }
        PhotoDetailView view = new PhotoDetailView(this);
        setContentView(view);
        view.setData(data, getIntent().getIntExtra(EXTRA_POSITION, 0));
    }
}
