/*
 * Lowercase HTTP method names, shared as string constants by request code.
 */
package app.http;

/**
 * <p> Http请求定义</p>
 */
public interface HttpMethods {
    String GET = "get";
    String POST = "post";
}
