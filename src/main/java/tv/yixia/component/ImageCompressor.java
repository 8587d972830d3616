/*
 * Compresses one image per launch call, configured through chained setters. launch first calls
 * onStart. It returns the original file through onSuccess when the filter rejects the path or the
 * file is at most ignoreBy KB; otherwise it decodes a down-sampled bitmap and writes it as a new
 * file. Decode and write failures reach onError. load and setCompressListener must be called
 * before launch.
 */
package tv.yixia.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Makes images small enough to upload: an image larger than ignoreBy KB is scaled so its longer
 * side is at most 1280 px and saved again into the target folder (as PNG when alpha is to be kept
 * and the image has it, else as JPEG). Runs on the calling thread, which must not be the main one.
 */
public class ImageCompressor {

    private static final int MAX_SIDE = 1280;

    private String path;
    /**
     * Default threshold: files of 100 KB (102400 bytes) or less are passed through.
     */
    private int ignoreByKb = 100;
    private String targetDir;
    private boolean focusAlpha;
    private CompressFilter filter;
    private CompressListener listener;

    private ImageCompressor(Context context) {
        // The app's cache folder is the default target.
        targetDir = context.getCacheDir().getAbsolutePath();
    }

    public static ImageCompressor with(Context context) {
        return new ImageCompressor(context);
    }

    public ImageCompressor load(String path) {
        this.path = path;
        return this;
    }

    public ImageCompressor ignoreBy(int kb) {
        this.ignoreByKb = kb;
        return this;
    }

    public ImageCompressor setTargetDir(String targetDir) {
        this.targetDir = targetDir;
        return this;
    }

    public ImageCompressor setFocusAlpha(boolean focusAlpha) {
        this.focusAlpha = focusAlpha;
        return this;
    }

    public ImageCompressor filter(CompressFilter filter) {
        this.filter = filter;
        return this;
    }

    public ImageCompressor setCompressListener(CompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        listener.onStart();
        File source = new File(path);
        // The filter is asked first. A missing file has length 0, so it also comes back unchanged
        // through onSuccess.
        if ((filter != null && !filter.apply(path)) || source.length() <= ignoreByKb * 1024L) {
            listener.onSuccess(source);
            return;
        }
        try {
            listener.onSuccess(compress(source));
        } catch (IOException e) {
            listener.onError(e);
        }
    }

    private File compress(File source) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), options);
        options.inSampleSize = 1;
        // Only powers of two are used. A 4000x3000 image goes 4000, 2000, then 1000 <= 1280, so
        // inSampleSize is 4 and the bitmap is 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) {
            throw new IOException("not an image: " + source);
        }
        // PNG only when asked and the decoded bitmap has alpha, JPEG otherwise. The quality 60
        // applies to JPEG; PNG is lossless and ignores it.
        boolean png = focusAlpha && bitmap.hasAlpha();
        File target = new File(targetDir, System.currentTimeMillis() + "_" + source.getName() + (png ? ".png" : ".jpg"));
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 60, out);
        } finally {
            // Recycled whether or not writing succeeded, freeing the pixels before the file is
            // returned or the exception leaves.
            bitmap.recycle();
        }
        return target;
    }
}
