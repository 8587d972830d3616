package imagedecode;

import com.bumptech.glide.load.Option;

/**
 * Glide options of the app's image decoding.
 */
public class DecodeOptions {

    /** Whether the image is decoded by the app's own decoder rather than Glide's. */
    public static final Option<Boolean> DECODE_FLAG = Option.memory("imagedecode.DecodeOptions.DECODE_FLAG", false);
}
