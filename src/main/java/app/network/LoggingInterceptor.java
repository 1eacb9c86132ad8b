package app.network;

import android.util.Log;

import h.b0;
import h.d0;
import h.h0;
import h.i0;
import h.m0.g.g_2;
import h.u;
import h.v;
import h.x;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.json.JSONObject;

/**
 * Logs each 200 response body and returns a copy with a new body. Other codes pass through
 * unchanged.
 */
public final class LoggingInterceptor implements x {

    public final RetrofitClient client;

    @Override
    public final h0 a(x.a chain) throws IOException {
        String ts;
        String tts;
        h0 response = null;

        try {
            d0 request = ((g_2) chain).f;

            response = ((g_2) chain).d(request);
            // Non-200 responses are returned before their body is read.
            if (!(response.f == 200)) {
                return response;
            }
        } catch (SocketTimeoutException exc) {
            exc.printStackTrace();
            return response;
        }

        try {
            // A body that is not a JSON object throws here and lands in the catch below.
            ts = new JSONObject(response.i.y()).toString();
            tts = ts;

            // the body is logged in chunks because logcat cuts long lines
            for (int i = 0; i <= tts.length() / 4050; ++i) {
                int max = 4050 * (i + 1);
                String chunk;
                if (max > tts.length()) {
                    chunk = tts.substring(i * 4050);
                } else {
                    chunk = tts.substring(4050 * i, max);
                }

                Log.d("Response::", chunk);
            }

            // rebuild the response with a fresh body, since the original one has been consumed
            i0 body = i0.q(response.i.l(), ts);
            // Every field is copied from the original, so only the body differs in the rebuilt
            // response.
            d0 request = response.c;
            b0 protocol = response.d;
            int code = response.f;
            String message = response.e_3;
            u handshake = response.g_4;
            v.a headers = response.h_3.j();
            h0 networkResponse = response.j;
            h0 cacheResponse = response.k;
            h0 priorResponse = response.l;
            long sentRequestAtMillis = response.m;
            long receivedResponseAtMillis = response.n;
            h.m0.f.c_2 exchange = response.o;
            if (code < 0) {
                throw new IllegalStateException("code < 0: " + code);
            }
            if (request == null) {
                throw new IllegalStateException("request == null");
            }
            if (protocol == null) {
                throw new IllegalStateException("protocol == null");
            }
            if (message == null) {
                throw new IllegalStateException("message == null");
            }
            return new h0(request, protocol, message, code, handshake, headers.d(), body, networkResponse,
                    cacheResponse, priorResponse, sentRequestAtMillis, receivedResponseAtMillis, exchange);
        } catch (Exception exc1) {
            // Any failure while logging or rebuilding is printed, and the original response is
            // returned.
            exc1.printStackTrace();
        }

        return response;
    }

    public LoggingInterceptor(RetrofitClient client) {
        this.client = client;
    }
}
