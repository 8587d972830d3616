package tv.yixia.component.third.net.model;

/**
 * A failed request: a code (the HTTP code, or -1 when no response came), a message and the cause.
 */
public class NetException extends Exception {

    private final int code;

    private NetException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static class Builder {

        private final int code;
        private String message;
        private Throwable cause;

        public Builder(int code) {
            this.code = code;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCause(Throwable cause) {
            this.cause = cause;
            return this;
        }

        public NetException build() {
            return new NetException(code, message, cause);
        }
    }
}
