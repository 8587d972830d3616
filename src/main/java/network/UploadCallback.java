package network;

import okhttp3.Call;

/**
 * The end of a file upload: the server's answer and the URL of the stored file, or the error.
 */
public abstract class UploadCallback {

    public abstract void onError(Call call, Exception ex, int id);

    public abstract void onSuccess(String response, String coverUrl, int id);
}
