/*
 * Loads the path of every picture in the external media store, newest first, into a three-column
 * grid where taps toggle a selection capped at SelectedImageManager.MAX_IMAGES. The selection
 * starts as a copy of the shared one and is written back only by the done button, so leaving any
 * other way keeps the shared selection unchanged. Equality by path lets the fresh Images built
 * from the cursor match the previously selected ones.
 */
package tv.yixia.bobo.moments.pub.ui.albums;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import imageloader.ImageLoader;
import selection.SelectedImageManager;
import tv.yixia.bobo.moments.pub.R;
import tv.yixia.bobo.moments.pub.data.albums.Image;

/**
 * Picks pictures from the device's media store, newest first, up to the limit; "Done" keeps the
 * picked ones in SelectedImageManager and answers RESULT_OK.
 */
public class AlbumsActivity extends Activity implements View.OnClickListener {

    private final List<Image> images = new ArrayList<>();
    /**
     * Working copy of the selection; changes reach SelectedImageManager only in onClick.
     */
    private final List<Image> selected = new ArrayList<>();

    public static Intent newIntent(Context context) {
        return new Intent(context, AlbumsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albums);
        findViewById(R.id.tv_albums_done).setOnClickListener(this);
        selected.addAll(SelectedImageManager.getInstance().getSelectedImages());
        // Only DATA is projected, so column 0 is the file path. A null cursor is skipped by the
        // loop and by try-with-resources, leaving the grid empty.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                images.add(new Image(cursor.getString(0)));
            }
        }
        RecyclerView grid = (RecyclerView) findViewById(R.id.rv_albums);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        grid.setAdapter(new AlbumAdapter());
    }

    @Override
    public void onClick(View v) {
        // Only the done button has this listener, so every click commits the working selection.
        SelectedImageManager.getInstance().setSelectedImages(selected);
        setResult(RESULT_OK);
        finish();
    }

    private class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_publish_photo, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final Image image = images.get(position);
            ImageLoader.getInstance().displayImage(AlbumsActivity.this, (ImageView) holder.itemView.findViewById(R.id.iv_photo),
                    image.getPath(), R.drawable.color_placeholder_drawable);
            // check is looked up on each bind, so the click listener set below always updates the
            // mark of the image this recycled holder now shows.
            final View check = holder.itemView.findViewById(R.id.iv_check);
            check.setVisibility(View.VISIBLE);
            check.setSelected(selected.contains(image));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on a selected picture always removes it. Once selected.size() reaches
                    // the cap, taps on unselected pictures only show the toast.
                    if (selected.contains(image)) {
                        selected.remove(image);
                    } else if (selected.size() < SelectedImageManager.MAX_IMAGES) {
                        selected.add(image);
                    } else {
                        Toast.makeText(AlbumsActivity.this, R.string.albums_max, Toast.LENGTH_SHORT).show();
                    }
                    // Recomputed from the list rather than toggled, so the mark matches the
                    // selection whichever branch ran.
                    check.setSelected(selected.contains(image));
                }
            });
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }
}
