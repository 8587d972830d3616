package tv.yixia.component.third.net.okhttp;

import java.io.IOException;

/**
 * The server answered with an HTTP error code.
 */
public class ServerErrorException extends IOException {

    public ServerErrorException(int code, String message) {
        super(code + " " + message);
    }
}
