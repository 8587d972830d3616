package tv.yixia.component;

import java.io.File;

/**
 * The result of ImageCompressor, one call for each image.
 */
public interface CompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable throwable);
}
