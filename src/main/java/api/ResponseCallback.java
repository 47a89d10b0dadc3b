package api;

/**
 * Hears the answer of an ApiRequest on the main thread: the response body, or onError when the
 * request failed.
 */
public interface ResponseCallback {
    void onResponse(String response);

    void onError();
}
