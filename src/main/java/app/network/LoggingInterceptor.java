/*
 * Logs a successful JSON-object response body to logcat, then returns a rebuilt response that
 * carries the re-serialized JSON. Non-200 responses pass through untouched. Socket timeouts are
 * printed and rethrown. Any failure while parsing or rebuilding falls back to returning the
 * response as received.
 */
package app.network;

import android.util.Log;

import okhttp3.Handshake;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.connection.Exchange;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.json.JSONObject;

public final class LoggingInterceptor implements Interceptor {

    /**
     * Stored by the constructor; intercept does not read it.
     */
    public final RetrofitClient client;

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        String ts;
        String tts;
        Response response = null;

        try {
            Request request = chain.request();

            response = chain.proceed(request);
            // Any status other than 200, including other 2xx codes, skips logging and is returned
            // as received.
            if (!(response.code() == 200)) {
                return response;
            }
        } catch (SocketTimeoutException exc) {
            exc.printStackTrace();
            throw exc;
        }

        try {
            // A body that is not a JSON object throws here and lands in the catch below.
            // The body is peeked, so the original response stays readable.
            ts = new JSONObject(response.peekBody(Long.MAX_VALUE).string()).toString();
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

            // rebuild the response with a fresh body, and release the original one
            ResponseBody body = ResponseBody.create(response.body().contentType(), ts);
            // The new body holds JSONObject.toString output, so downstream converters get compact
            // re-serialized JSON rather than the original bytes.
            response.close();
            Request request = response.request();
            Protocol protocol = response.protocol();
            int code = response.code();
            String message = response.message();
            Handshake handshake = response.handshake();
            Headers.Builder headers = response.headers().newBuilder();
            Response networkResponse = response.networkResponse();
            Response cacheResponse = response.cacheResponse();
            Response priorResponse = response.priorResponse();
            long sentRequestAtMillis = response.sentRequestAtMillis();
            long receivedResponseAtMillis = response.receivedResponseAtMillis();
            Exchange exchange = response.exchange();
            // These checks match those Response.Builder.build makes before a Response is
            // constructed.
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
            return new Response(request, protocol, message, code, handshake, headers.build(), body, networkResponse,
                    cacheResponse, priorResponse, sentRequestAtMillis, receivedResponseAtMillis, exchange);
        } catch (Exception exc1) {
            // Any exception above, such as a body that is not a JSON object or a failed state
            // check, is printed, and the original response is returned.
            exc1.printStackTrace();
        }

        return response;
    }

    public LoggingInterceptor(RetrofitClient client) {
        this.client = client;
    }
}
