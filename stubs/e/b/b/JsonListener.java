package e.b.b;

// Stand-in for the HTTP request library's JSON answer listener.
public interface JsonListener {
    void onResponse(org.json.JSONObject response);

    void onError(Exception error);
}
