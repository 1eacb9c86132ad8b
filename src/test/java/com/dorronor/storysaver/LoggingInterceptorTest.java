/*
 * Checks the logging step inside the shared Retrofit client's call factory against files served by
 * the local web server that Site.start brings up. A 200 response with a JSON object body is logged
 * under the tag "Response::" and can still be read by the caller. Other status codes and bodies
 * that are not objects pass through without a log entry, and a read timeout reaches the caller as
 * an exception.
 */
package com.dorronor.storysaver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.network.RetrofitClient;
import okhttp3.*;

import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class LoggingInterceptorTest {

    /**
     * Requests go through the same call factory Retrofit uses, so the client's interceptors run;
     * the path is appended to a fixed helpers URL that the hosts mapping sends to this machine.
     */
    static Response get(String path) throws Exception {
        Call.Factory client = RetrofitClient.retrofit.callFactory();
        return client.newCall(new Request.Builder().url("https://www.instagram.com/helpers/" + path).build()).execute();
    }

    @Test
    public void jsonOf200IsLoggedAndHandedOnOtherCodesPassThrough() throws Exception {
        Site.start();
        Response ok = get("info.json");
        String json = "{\"user\":{\"id\":\"7\",\"name\":\"anna\"},\"ok\":true}";
        assertEquals(json, ok.body().string());
        assertEquals(json, ShadowLog.getLogsForTag("Response::").get(0).msg);
        Response missing = get("missing.json");
        assertEquals(404, missing.code());
        assertEquals("", missing.body().string());
        // There is still only one entry, so the 404 was not logged.
        assertEquals(1, ShadowLog.getLogsForTag("Response::").size());
        // a body that is not a JSON object is handed on unread
        assertEquals("[1,2]\n", get("list.json").body().string());
    }

    @Test
    public void aReadTimeoutReachesTheCaller() throws Exception {
        // Port 0 picks a free port. The socket is never accepted from and never writes, so the
        // connection opens but no bytes arrive, and the 200 ms read timeout fires.
        try (ServerSocket silent = new ServerSocket(0)) {
            OkHttpClient client = ((OkHttpClient) RetrofitClient.retrofit.callFactory()).newBuilder()
                    .readTimeout(200, TimeUnit.MILLISECONDS).build();
            Call call = client.newCall(new Request.Builder().url("http://127.0.0.1:" + silent.getLocalPort() + "/").build());
            assertThrows(SocketTimeoutException.class, call::execute);
        }
    }
}
