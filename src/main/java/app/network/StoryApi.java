/*
 * Declares one GET call that takes its full address, Cookie and User-Agent header from the caller
 * and emits the response body as a Gson JsonObject.
 */
package app.network;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

public interface StoryApi {
    @GET
    Observable<JsonObject> getStories(@Url String url, @Header("Cookie") String cookie, @Header("User-Agent") String userAgent);
}
