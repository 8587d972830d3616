package iu;

/**
 * The response envelope with its "data" kept as raw JSON text.
 */
public class ApiResponse extends com.mirovex.v1.model.ApiResponse<String> {
}
