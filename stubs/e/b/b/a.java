package e.b.b;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

// Stand-in for the HTTP request library's request: it POSTs the builder's fields, form-encoded,
// with its headers through the shared OkHttp client on the queue's worker thread, and hands the
// JSON answer (or the error) to the listener on the main thread.
public class a<T> {
    public c_2<T> builder;

    public a(c_2<T> builder) {
        this.builder = builder;
    }

    public void e(JsonListener listener) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        e.b.g.b.a();
        e.b.g.b.executor.execute(() -> {
            try {
                OkHttpClient client = e.b.g.c_2.a != null ? e.b.g.c_2.a : new OkHttpClient();
                FormBody.Builder body = new FormBody.Builder();
                for (Map.Entry<String, String> field : builder.e_3.entrySet()) {
                    body.add(field.getKey(), field.getValue());
                }
                Request.Builder request = new Request.Builder().url(builder.url).post(body.build());
                for (Map.Entry<String, String> header : builder.headers.entrySet()) {
                    request.addHeader(header.getKey(), header.getValue());
                }
                try (Response response = client.newCall(request.build()).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    JSONObject json = new JSONObject(response.body().string());
                    mainHandler.post(() -> listener.onResponse(json));
                }
            } catch (Exception error) {
                mainHandler.post(() -> listener.onError(error));
            }
        });
    }

    // The POST builder: url, headers, body fields (e_3) and priority (a).
    public static class c_2<T> {
        public String url;
        public Map<String, String> headers = new LinkedHashMap<>();
        public Map<String, String> e_3 = new HashMap<>();
        public e_2 a;

        public c_2(String url) {
            this.url = url;
        }

        // Adds a header.
        public c_2<T> a(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }
}
