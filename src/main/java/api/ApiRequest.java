/*
 * Sends one form request on a new thread and hands the result to a ResponseCallback on the main
 * thread. send shows the progress view and builds a url-encoded form from params. It then either
 * appends that form as a query (method 0) or writes it as a POST body (method 1). A 2xx answer's
 * body, read as UTF-8, goes to onResponse. Any other status or any exception goes to onError,
 * after the progress view is hidden.
 */
package api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * One backend request: GET (0) or POST (1) with url-encoded form fields, run on a background
 * thread while the progress view shows; the answer reaches the callback on the main thread.
 */
public final class ApiRequest {
    public final Context context;
    public final ResponseCallback callback;

    public ApiRequest(Context context, ResponseCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public final void send(final int method, final String url, final Map<String, String> params, final View progressView) {
        // This runs on the caller's thread, and Android lets views change only on the UI thread,
        // so send must be called from the main thread.
        progressView.setVisibility(View.VISIBLE);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String response = null;
            try {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // The separator goes before every pair but the first, so {q="a b", n="2"}
                    // gives q=a+b&n=2, in the map's iteration order.
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
                // Only method 0 appends the query, and only when there is at least one field, so
                // an empty map leaves the url unchanged.
                String address = method == 0 && form.length() > 0 ? url + "?" + form : url;
                HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                if (method == 1) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                    }
                }
                // Integer division keeps the hundreds digit: 204 gives 2 and its body is read,
                // even when empty, while 404 gives 4 and leaves response null.
                if (connection.getResponseCode() / 100 == 2) {
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            body.write(buffer, 0, n);
                        }
                        response = body.toString("UTF-8");
                    }
                }
                connection.disconnect();
            } catch (Exception e) {
                e.getMessage();
            }
            // The lambda needs an effectively final copy, since response is reassigned inside the
            // try.
            final String answer = response;
            // Posting to the main looper lets the progress view and the callback be touched on the
            // UI thread.
            mainHandler.post(() -> {
                progressView.setVisibility(View.GONE);
                if (answer != null) {
                    callback.onResponse(answer);
                } else {
                    callback.onError();
                }
            });
        }).start();
    }
}
