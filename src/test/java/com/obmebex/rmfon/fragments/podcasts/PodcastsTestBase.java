package com.obmebex.rmfon.fragments.podcasts;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.obmebex.rmfon.activities.MainActivity;
import com.obmebex.rmfon.activities.MainActivityTest;
import com.obmebex.rmfon.datacenter.RmfonDataCenter;
import com.obmebex.rmfon.retrofit.model.Episode;
import com.obmebex.rmfon.room.AppDatabase;
import com.obmebex.rmfon.services.RadioService;
import com.peldalin.Host;
import com.peldalin.R;
import com.peldalin.Screen;
import com.peldalin.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioTrack;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * What the podcast tests share: a fresh process (data center, database, player service) with the
 * stand-in server, the activities they start, and a user's eyes and finger on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PodcastsTestBase.RealTimeAudioTrack.class)
public abstract class PodcastsTestBase {

    protected RadioService _service;
    private final List<ActivityController<?>> _started = new ArrayList<>();

    @Before
    public void newProcess() throws Exception {
        StubServer.start();
        restart();
    }

    @After
    public void endActivities() {
        for (ActivityController<?> controller : _started) {
            controller.pause().stop().destroy();
        }
        _service.onDestroy();
    }

    /** What a new process starts from: a new data center, the database opened anew, the service. */
    protected void restart() throws Exception {
        Field database = AppDatabase.class.getDeclaredField("_instance");
        database.setAccessible(true);
        if (database.get(null) != null) {
            ((AppDatabase) database.get(null)).close();
        }
        database.set(null, null);
        Constructor<RmfonDataCenter> constructor = RmfonDataCenter.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        Field center = RmfonDataCenter.class.getDeclaredField("_instance");
        center.setAccessible(true);
        center.set(null, constructor.newInstance());
        EventBus.getDefault().removeAllStickyEvents();
        // Android's download ids start at 1 (0 is "none" to the app), Robolectric's at 0
        RuntimeEnvironment.getApplication().getSystemService(DownloadManager.class)
                .enqueue(new DownloadManager.Request(Uri.parse("http://www.radio.example/")));
        _service = Host.radioService();
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        _started.add(controller);
        return controller.get();
    }

    /** MainActivity with the podcasts screen opened from its menu ("Podcasty"). */
    protected MainActivity openPodcasts() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        main.onOptionsItemSelected(new RoboMenuItem(3));
        assertTrue(Host.waitFor(() -> find(main, "Wszystkie") != null, 20000));
        return main;
    }

    /** The view on screen that shows exactly this text, or null. */
    protected static View find(Activity activity, String text) {
        return MainActivityTest.find(activity, text);
    }

    /** Taps what shows the text (tile, row, header, button). */
    protected static void click(Activity activity, String text) throws Exception {
        View[] view = new View[1];
        assertTrue(text + " on screen", Host.waitFor(() -> (view[0] = find(activity, text)) != null, 15000));
        tap(view[0]);
    }

    protected static void tap(View view) throws Exception {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        Host.waitFor(() -> false, 1000);
    }

    /** The view of the screen fragment shown under this FragmentType's name. */
    protected static View screen(AppCompatActivity activity, String type) {
        return activity.getSupportFragmentManager().findFragmentByTag(type).getView();
    }

    /** Swipes the screen's tab pager to a page. */
    protected static void page(AppCompatActivity activity, String type, int page) throws Exception {
        Host.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(type) != null, 5000);
        ((ViewPager) screen(activity, type).findViewById(R.id.categories_view_pager)).setCurrentItem(page, false);
        Host.waitFor(() -> false, 1000);
    }

    protected static List<String> texts(View view) {
        return Screen.texts(view);
    }

    /** Room refuses the main thread, as the app's callers know. */
    protected static <T> T db(Callable<T> query) throws Exception {
        FutureTask<T> task = new FutureTask<>(query);
        new Thread(task).start();
        return task.get(20, TimeUnit.SECONDS);
    }

    protected static Episode stored(String id) throws Exception {
        return db(() -> AppDatabase.getInstance(RuntimeEnvironment.getApplication()).episodesDao().getById(id));
    }

    protected static boolean waitDb(Callable<Boolean> query) throws Exception {
        return Host.waitFor(() -> {
            try {
                return db(query);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 15000);
    }

    /** The list row that shows the episode title. */
    protected static View row(AppCompatActivity main, String title) throws Exception {
        View[] found = new View[1];
        assertTrue(title, Host.waitFor(() -> (found[0] = find(main, title)) != null, 5000));
        return rowOf(found[0]);
    }

    protected static View rowOf(View view) {
        while (view != null && view.findViewById(R.id.episode_menu) == null) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Whether the episode's row comes to show the view (read title, download marks). */
    protected static boolean shows(AppCompatActivity main, String title, int id) throws Exception {
        return Host.waitFor(() -> {
            View row = rowOf(find(main, title));
            return row != null && row.findViewById(id).getVisibility() == View.VISIBLE;
        }, 5000);
    }

    /** Taps the row's menu button; returns the bottom sheet. */
    protected static View menu(AppCompatActivity main, String title) throws Exception {
        tap(row(main, title).findViewById(R.id.episode_menu));
        DialogFragment sheet = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("episode_menu_fragment");
        assertNotNull(sheet);
        return sheet.getView();
    }

    protected static void tapText(View root, String text) throws Exception {
        for (View view : root.getTouchables()) {
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                tap(view);
                return;
            }
        }
        throw new AssertionError(text + " not in " + texts(root));
    }

    /**
     * The host's sound output: a track plays its frames at their sample rate from play() on, by the
     * device's clock, where Robolectric's counts every written frame as played at once.
     */
    @Implements(AudioTrack.class)
    public static class RealTimeAudioTrack extends ShadowAudioTrack {
        @RealObject
        private AudioTrack _track;
        private long _playedMs;
        private long _since = -1;

        @Implementation
        protected void play() {
            super.play();
            _since = SystemClock.uptimeMillis();
        }

        @Implementation
        protected void pause() {
            Shadow.directlyOn(_track, AudioTrack.class, "pause");
            if (_since >= 0) {
                _playedMs += SystemClock.uptimeMillis() - _since;
            }
            _since = -1;
        }

        @Implementation
        protected void flush() {
            super.flush();
            _playedMs = 0;
            _since = _since >= 0 ? SystemClock.uptimeMillis() : -1;
        }

        @Override
        @Implementation
        protected int getPlaybackHeadPosition() {
            long played = _playedMs + (_since >= 0 ? SystemClock.uptimeMillis() - _since : 0);
            return (int) Math.min(super.getPlaybackHeadPosition(), played * _track.getSampleRate() / 1000);
        }
    }
}
