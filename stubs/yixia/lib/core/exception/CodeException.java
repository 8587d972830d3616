/*
 * Stand-in for the company's core library (yixia.lib.core), which no registry serves: a failure
 * with its code.
 */
package yixia.lib.core.exception;

public class CodeException extends Exception {

    /** The upload SDK's code of a file that is no longer there. */
    public static final int FILE_GONE = 1254;

    public int code;

    public CodeException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }
}
