/*
 * Retrofit endpoint declarations for news, stations, podcasts, now-playing data, playlists,
 * settings, voting and regulations. Relative paths resolve against the base URL of whichever
 * Retrofit instance builds this interface, while getSettings, getRegulations and updateRegulations
 * give absolute URLs that replace that base. Methods that return Call do nothing until the caller
 * executes or enqueues the Call, and methods that return an RxJava Single send their request when
 * subscribed.
 */
package com.obmebex.rmfon.retrofit;

import com.obmebex.rmfon.data.News;
import com.obmebex.rmfon.data.Track;
import com.obmebex.rmfon.retrofit.model.Podcasts;
import com.obmebex.rmfon.retrofit.model.SettingsResponse;
import com.obmebex.rmfon.retrofit.model.VoteResponse;
import com.obmebex.rmfon.rodo.DummyJsonData;
import com.obmebex.rmfon.rodo.RegulationsJson;
import com.obmebex.rmfon.rodo.ServiceRequest;

import io.reactivex.Single;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RmfonRetrofit {

    @GET("json/newsy.txt")
    Call<List<News>> loadNews();

    @GET("json/app.txt")
    Call<AppJson> loadStations();

    @GET("json/podcasts-app.txt")
    Call<Podcasts> loadPodcasts();

    @GET("stacje/ajax_playing_main.txt")
    Call<Object> loadPlayingNow();

    /**
     * {station} is replaced by the id, so stationId 5 requests "stacje/playlista_5.json.txt".
     */
    @GET("stacje/playlista_{station}.json.txt")
    Call<List<Track>> loadPlaylist(@Path("station") int stationId);

    @GET("https://push.radiogroup.example/getSettings.php")
    Single<SettingsResponse> getSettings(@Query("ck") String signature, @Query("did") String deviceId, @Query("appid") String appId);

    /**
     * The fixed Host header is sent with this request, and the three arguments go as form-encoded
     * fields named trackId, stationId and points.
     */
    @Headers("Host: www.webradio.example")
    @FormUrlEncoded
    @POST("stations/vote.html")
    Single<VoteResponse> vote(@Field("trackId") long trakId, @Field("stationId") int stationId, @Field("points") float points);

    @POST("https://appdata.radiogroup.example/service/getRegulations.php")
    Single<RegulationsJson> getRegulations(@Body ServiceRequest serviceRequest);

    @POST("https://appdata.radiogroup.example/service/updRegulations.php")
    Single<DummyJsonData> updateRegulations(@Body ServiceRequest serviceRequest);

}
