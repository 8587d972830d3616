package tv.yixia.component;

/**
 * Which images ImageCompressor compresses; the others go on as they are.
 */
public interface CompressFilter {

    boolean apply(String path);
}
