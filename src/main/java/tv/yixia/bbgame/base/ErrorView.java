package tv.yixia.bbgame.base;

/**
 * A view told of a failed request.
 */
public interface ErrorView {

    /**
     * @param tag the request's task tag
     * @param e   the cause
     */
    void onError(String tag, Throwable e);
}
