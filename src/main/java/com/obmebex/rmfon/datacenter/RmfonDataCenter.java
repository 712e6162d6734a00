/*
 * Keeps one shared cache of the station catalog, now-playing tracks, news and podcasts, which it
 * loads from the remote API. Each public getter subscribes to a cached-or-load callable on the io
 * scheduler and hands the result, or an error, to an IDataCenterCallback on the main thread.
 * onResume starts a low-priority poller that refreshes now-playing tracks every INTERVAL
 * milliseconds. It posts changed tracks as an AllPlayingUpdateEvent on EventBus, and onPause stops
 * it. doGetStations, loadPlayingAll and run all synchronize on this instance, so a poll never runs
 * while the station list is first being built.
 */
package com.obmebex.rmfon.datacenter;

import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

import com.obmebex.rmfon.classes.PrilavelList;
import com.obmebex.rmfon.data.News;
import com.obmebex.rmfon.data.Station;
import com.obmebex.rmfon.data.Track;
import com.obmebex.rmfon.events.AllPlayingUpdateEvent;
import com.obmebex.rmfon.helpers.ConvertsHelper;
import com.obmebex.rmfon.retrofit.AppJson;
import com.obmebex.rmfon.retrofit.RmfonRetrofit;
import com.obmebex.rmfon.retrofit.ServiceGenerator;
import com.orhanobut.hawk.Hawk;
import com.thefinestartist.Base;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.reactivestreams.Subscription;

import retrofit2.Call;

public class RmfonDataCenter implements Runnable {

    private static final String TAG = RmfonDataCenter.class.getSimpleName();
    /**
     * Each Single here is reusable, and every subscribe reruns its callable. The caching therefore
     * lives in the do-methods, not in the Single.
     */
    private Single<StationsData> _stationsCallable = Single.fromCallable(new Callable<StationsData>() {
        @Override
        public StationsData call() throws Exception {
            return doGetStations();
        }
    });
    private Single<PrilavelList<News>> _newsCallable = Single.fromCallable(new Callable<PrilavelList<News>>() {
        @Override
        public PrilavelList<News> call() throws Exception {
            return doGetNews();
        }
    });
    private Single<PodcastsCenter> _podcastCallable = Single.fromCallable(new Callable<PodcastsCenter>() {
        @Override
        public PodcastsCenter call() throws Exception {
            return doGetPodcasts();
        }
    });
    /**
     * Created eagerly when the class loads; getInstance always returns this one object.
     */
    private static RmfonDataCenter _instance = new RmfonDataCenter();
    /**
     * Both fields are volatile because the lifecycle thread writes them while the poller reads
     * them in its loop condition.
     */
    private volatile boolean _stopThread;
    private volatile Thread _thread;
    private Subscription _subscription;
    /**
     * Milliseconds between polls: 20000 is 20 s, and setAndroidAuto raises it to 40000. run reads
     * it once when it starts, so a change applies to the next poller.
     */
    private static long INTERVAL = 20000;
    private VotedCenter _voteCenter;
    private StationsData _stationsData;
    private PrilavelList<News> _news;
    private Date _lastLoadDate;
    private PodcastsCenter _podcastData;

    public static synchronized RmfonDataCenter getInstance() {
        return _instance;
    }


    private RmfonDataCenter() {
        _voteCenter = new VotedCenter();
    }

    /**
     * An IOException from loadStations, or any other failure in doGetStations, arrives in onError
     * and is reported as errorStationsList.
     */
    public void getStations(final IDataCenterCallback callback) {
        _stationsCallable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<StationsData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(StationsData value) {
                        callback.resultStationsList(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.errorStationsList();
                    }
                });

    }

    /**
     * A fresh StationsData is assigned before loading. If loadStations throws, that empty object
     * stays, hasData is false, and the next call tries again.
     */
    private synchronized StationsData doGetStations() throws IOException {
        if (_stationsData == null || !_stationsData.hasData()) {
            _stationsData = new StationsData();
            // Stations must be loaded first, because updateStationsPlaying matches tracks against
            // the loaded station list.
            loadStations();
            loadPlayingAll();
        }
        return _stationsData;
    }


    /**
     * Blocking execute on the calling io thread. The IOException is logged and rethrown so
     * getStations can report the failure.
     */
    private void loadStations() throws IOException {
        Log.d(TAG, " -> " + "loadStations");
        RmfonRetrofit rmfonRetrofit = ServiceGenerator.createService(RmfonRetrofit.class);
        Call<AppJson> call = rmfonRetrofit.loadStations();
        try {
            retrofit2.Response<AppJson> response = call.execute();
            _stationsData.initStationsList(response.body().stations, response.body().categories, response.body().config);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Returns only the tracks that changed a station. It returns null when the request fails, so
     * doUpdatePlayingAll posts nothing.
     */
    private synchronized SparseArray<Track> loadPlayingAll() {
        RmfonRetrofit rmfonRetrofit = ServiceGenerator.createService(RmfonRetrofit.class);
        Call<Object> call = rmfonRetrofit.loadPlayingNow();
        try {
            retrofit2.Response<Object> response = call.execute();

            // The body is untyped, so it is taken as a JSON object that maps keys to per-station
            // maps.
            SparseArray<Track> data = parsePlayingAll(response.body());

            return _stationsData.updateStationsPlaying(data);
        }
        catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // Keys look like "radioNNN"; the station id follows the "radio" prefix.
    private SparseArray<Track> parsePlayingAll(Object data) {
        // For example, key "radio5" gives substring(5) = "5" and id 5. A key whose rest is not a
        // number, or whose value is not a string map, is skipped by the empty catch.
        SparseArray<Track> result = new SparseArray<>();
        for (Object o : ((java.util.Map<String, Object>) data).entrySet()) {
            java.util.Map.Entry<String, Object> entry = (java.util.Map.Entry<String, Object>) o;
            if (entry.getKey() != null && entry.getKey().contains("radio")) {
                try {

                    int id = Integer.parseInt(entry.getKey().substring(5));
                    java.util.Map<String, String> value = (java.util.Map<String, String>) entry.getValue();
                    // The field "utwor" becomes the title and "name" becomes the artist, both
                    // HTML-decoded. The cover and artist image URLs are kept as given.
                    String title = ConvertsHelper.fromHtml(value.get("utwor"));
                    String artist = ConvertsHelper.fromHtml(value.get("name"));
                    String coverUrl = value.get("cover");
                    String coverBigUrl = value.get("coverBigUrl");
                    String artistImage = value.get("artist");
                    Track trackObj = new Track(title ,artist ,coverUrl ,coverBigUrl ,artistImage);
                    result.put(id, trackObj);
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    /**
     * A news failure is reported through errorStationsList, the same callback that stations use.
     */
    public void getNewses(final IDataCenterCallback callback) {
        _newsCallable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<PrilavelList<News>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(PrilavelList<News> value) {
                        callback.resultNewses(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.errorStationsList();
                    }
                });

    }

    /**
     * Loads only while the cache is null or empty. If loadNews fails, _news can stay null, and
     * RxJava 2 turns a null from fromCallable into onError.
     */
    private PrilavelList<News> doGetNews() {
        if (_news == null || _news.size() < 1)
            loadNews();

        return _news;
    }

    /**
     * Reloads when there is no center yet or the current one reports that it still needs loading.
     */
    private PodcastsCenter doGetPodcasts() {
        if (_podcastData == null || _podcastData.isNeedLoad())
            loadPodcasts();
        return _podcastData;
    }

    /**
     * _news is replaced only after execute returns. An IOException keeps the previous list.
     */
    private void loadNews() {
        RmfonRetrofit rmfonRetrofit = ServiceGenerator.createService(RmfonRetrofit.class);
        Call<List<News>> call = rmfonRetrofit.loadNews();
        try {
            retrofit2.Response<List<News>> response = call.execute();
            _news = new PrilavelList<News>(50);
            _news.addAll(response.body());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        loadData();
    }

    private void loadData() {

    }

    public void onSaveInstanceState(Bundle outState) {

    }

    public void onResume() {
        startThread();
    }

    public void onPause() {
        stopThread();
    }

    private void startThread() {
        // Starts only while no poller runs, so repeated onResume calls never create a second
        // poller.
        if (_thread != null) return;

        // Reset here, because stopThread leaves the flag true.
        _stopThread = false;
        _thread = new Thread(this);
        _thread.setPriority(Thread.MIN_PRIORITY);
        _thread.setName(TAG);
        _thread.start();
    }

    /**
     * Not synchronized: run() holds the monitor while a poll fetches, and the caller must not
     * wait for it. The interrupt wakes run() from wait, or ends it at its next wait; a thread
     * that is no longer the poller ends after its fetch.
     */
    private void stopThread() {
        try {
            _stopThread = true;
            if (_thread != null)
                _thread.interrupt();
            // Clearing the field lets the next startThread create a new poller. It also makes the
            // old thread's identity check fail.
            _thread = null;
        } catch (Exception e) {
        }
    }

    /**
     * Synchronized, so wait(timeout) holds the monitor it needs and releases it while sleeping.
     * Each pass polls first and then waits, so the first poll happens at once. An interrupt during
     * wait throws InterruptedException and leaves the loop.
     */
    @Override
    public synchronized void run() {
        Log.d(TAG, "Start thread!");
        long timeout = INTERVAL;
        try {
            while (_stopThread == false && _thread == Thread.currentThread()) {
                doUpdatePlayingAll();
                wait(timeout);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "Stop thread!");
    }

    /**
     * Exceptions from the fetch or parse are dropped so the poller keeps running. Only a non-null
     * change set is posted.
     */
    private void doUpdatePlayingAll() {
        try {

            final SparseArray<Track> result = loadPlayingAll();
            if (result != null) {
                EventBus.getDefault().post(new AllPlayingUpdateEvent(result));
            }
        } catch (Exception e) {

        }
    }

    public VotedCenter getVoteCenter() {
        return _voteCenter;
    }

    /**
     * For example, if the saved id is 42 and there is no station 42, this falls back to station 5.
     * It returns null if the lookup throws, such as before stations have loaded.
     */
    public Station getLastStation() {
        try {
            int lastStationId = Hawk.get("PREF_LAST_STATION", 5);
            if (_stationsData.getStations().findById(lastStationId) != null)
                return _stationsData.getStations().findById(lastStationId);
            else
                return _stationsData.getStations().findById(5);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Podcast failures are also reported through errorStationsList.
     */
    public void getPodcasts(final IDataCenterCallback callback) {
        _podcastCallable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<PodcastsCenter>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(PodcastsCenter value) {
                        callback.resultPodcasts(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.errorStationsList();
                    }
                });

    }

    /**
     * An offline center is replaced only by an online one that has loaded.
     */
    private void loadPodcasts() {
        PodcastsCenter center = new PodcastsCenter(Base.getContext());
        center.load();
        if (_podcastData == null || !_podcastData.is_offline() || !center.isNeedLoad())
            _podcastData = center;
    }

    /**
     * Reuses an existing offline center. Otherwise it creates one, with the second constructor
     * argument true, and stores it as _podcastData, so later doGetPodcasts calls see it. Errors
     * are ignored.
     */
    public void getOfflinePodcastsCenter(IOfflinePodcastCenterCallback callback) {
        Single.fromCallable(() -> {
            if (_podcastData == null || !_podcastData.is_offline()) {
                _podcastData = new PodcastsCenter(Base.getContext(), true);
            }
            return _podcastData;
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<PodcastsCenter>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(PodcastsCenter podcastsCenter) {
                        callback.offlinePodcastCenter(podcastsCenter);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });

    }

    public void setAndroidAuto() {

        // 40000 ms, which is 40 s. It takes effect only for a poller started after this call.
        INTERVAL = 1000 * 40;
    }
}
