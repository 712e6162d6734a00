/*
 * Loads PodcastsCenter against StubServer and checks its categories, subscriptions, and listened
 * and downloaded episodes, together with the state they leave in Room. A restart is simulated by
 * optionally closing the AppDatabase singleton and clearing its static _instance field by
 * reflection. The next getInstance then opens the database again, so a newly loaded center has to
 * read its state back from the stored data. The center's writes reach Room later, so tests poll
 * the database with Host.waitFor before restarting. Every Room call made by the test goes through
 * onIo, on a new thread with a 20 second limit.
 */
package com.obmebex.rmfon.datacenter;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.obmebex.rmfon.data.PodcastCategory;
import com.obmebex.rmfon.retrofit.ServiceGenerator;
import com.obmebex.rmfon.retrofit.model.Episode;
import com.obmebex.rmfon.retrofit.model.Podcast;
import com.obmebex.rmfon.room.AppDatabase;
import com.peldalin.Host;
import com.peldalin.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Podcast categories from the server, and the state Room keeps across a restart of the process. */
@RunWith(RobolectricTestRunner.class)
public class PodcastsCenterTest {

    private Context _context;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        _context = RuntimeEnvironment.getApplication();
        // Drops any instance left by an earlier test without closing it, so every test opens the
        // database anew.
        restart(false);
    }

    /** Categories are built from the feed; a subscription is stored and comes back after a restart. */
    @Test
    public void subscriptionSurvivesRestart() throws Exception {
        PodcastsCenter center = loadCenter();
        // Lists are compared in order, so these expectations depend on the order in which the
        // center builds podcasts from the feed.
        assertEquals(Arrays.asList("rozmowy", "sport"), ids(center.findCategoryByName("Rozmowy").getPodcasts()));
        assertEquals(Arrays.asList("historia", "rozmowy", "sport"), ids(center.findCategoryByName("Wszystkie").getPodcasts()));
        assertTrue(center.getSubscribedPodcasts().isEmpty());

        // The wait polls Room until exactly one subscribed podcast row exists, because the stored
        // subscription may land after subscribePodcast returns.
        center.subscribePodcast(center.getPodcastById("rozmowy"), true);
        assertTrue(Host.waitFor(() -> query(() -> AppDatabase.getInstance(_context).podcastDao()
                .getAllSubscribedPodcasts().size() == 1), 10000));
        // Closing before clearing the field releases the open database, so the reload reads only
        // what was written.
        restart(true);

        PodcastsCenter again = loadCenter();
        // After the reload, index 0 is expected to be the subscribed category, holding only
        // rozmowy.
        PodcastCategory subscribed = again.getCategories().get(0);
        assertEquals("Subskrybowane", subscribed.getName());
        assertEquals(Arrays.asList("rozmowy"), ids(subscribed.getPodcasts()));
        // new episodes: only those published after the subscription (rozmowy-3 is dated 2030)
        assertEquals(Arrays.asList("rozmowy-3"), episodeIds(again.getMyPodcasts().get(0)));

        // False removes the subscription; after one more restart the subscribed category must be
        // empty.
        again.subscribePodcast(again.getPodcastById("rozmowy"), false);
        assertTrue(Host.waitFor(() -> query(() -> AppDatabase.getInstance(_context).podcastDao()
                .getAllSubscribedPodcasts().isEmpty()), 10000));
        restart(true);
        assertTrue(loadCenter().getCategories().get(0).getPodcasts().isEmpty());
    }

    /** Listened and downloaded episodes are kept in Room and fill "my podcasts" and the offline list. */
    @Test
    public void episodeStateSurvivesRestart() throws Exception {
        // Android's download ids start at 1 (0 means "none" to the app); Robolectric's start at 0.
        ((DownloadManager) _context.getSystemService(Context.DOWNLOAD_SERVICE))
                .enqueue(new DownloadManager.Request(Uri.parse("http://www.radio.example/audio/tone.wav")));
        // The request enqueued above takes the first download id, so historia-2's download gets a
        // nonzero reference, which the wait below uses to tell a started download from none.
        PodcastsCenter center = loadCenter();
        center.setAsListenedEpisode(center.findEpisodeById("rozmowy-1"), true);
        center.downloadEpisode(center.findEpisodeById("historia-2"));
        assertTrue(Host.waitFor(() -> query(() -> {
            Episode listened = AppDatabase.getInstance(_context).episodesDao().getById("rozmowy-1");
            Episode downloading = AppDatabase.getInstance(_context).episodesDao().getById("historia-2");
            return listened != null && listened.isListened() && downloading != null
                    && downloading.getDownloadManagerRef() != 0;
        }), 10000));
        // The reference is read back from Room and passed to setAsDownloaded with a file address,
        // which marks that episode downloaded.
        long reference = onIo(() -> AppDatabase.getInstance(_context).episodesDao().getById("historia-2")
                .getDownloadManagerRef());
        center.setAsDownloaded(reference, "file:///sdcard/historia-2.mp3");
        assertTrue(Host.waitFor(() -> query(() -> AppDatabase.getInstance(_context).episodesDao()
                .geDownloadedEpisodes().size() == 1), 10000));
        restart(true);

        PodcastsCenter again = loadCenter();
        assertTrue(again.findEpisodeById("rozmowy-1").isListened());
        // In getMyPodcasts, index 1 is expected to hold listened episodes and index 2 downloaded
        // ones.
        assertEquals(Arrays.asList("rozmowy-1"), episodeIds(again.getMyPodcasts().get(1)));
        assertEquals(Arrays.asList("historia-2"), episodeIds(again.getMyPodcasts().get(2)));
        assertEquals("file:///sdcard/historia-2.mp3", again.findEpisodeById("historia-2").getDownloadedFile());

        // The constructor with true builds the offline center from Room alone; the stored episode
        // must also get its podcast title back from the database.
        PodcastsCenter offline = onIo(() -> new PodcastsCenter(_context, true));
        Episode stored = offline.getOfflinePodcast().getEpisodes().get(0);
        assertEquals("historia-2", stored.getId());
        assertEquals("Historia na co dzień", stored.getPodcast().getTitle());
    }

    /** An error status for the feed builds nothing, as a failed connection does. */
    @Test
    public void feedErrorStatusLoadsNothing() throws Exception {
        // Points the base URL at a path whose feed request gets an error status; the center should
        // stay in the needs-load state with no categories.
        System.setProperty(ServiceGenerator.BASE_URL_PROPERTY, "http://www.radio.example/brak/");
        try {
            PodcastsCenter center = loadCenter();
            assertTrue(center.isNeedLoad());
            assertTrue(center.getCategories().isEmpty());
        } finally {
            // Cleared in finally so later tests use the default base URL.
            System.clearProperty(ServiceGenerator.BASE_URL_PROPERTY);
        }
    }

    /** A download that ends for an episode no longer in the feed is still stored as downloaded. */
    @Test
    public void downloadOfEpisodeGoneFromFeedIsStored() throws Exception {
        Episode gone = new Episode();
        gone.setGuid("usuniety-1");
        // The episode exists only in Room, with download reference 7, so setAsDownloaded(7L, ...)
        // has to find it there rather than in the feed.
        gone.setDownloadManagerRef(7L);
        onIo(() -> {
            AppDatabase.getInstance(_context).episodesDao().insert(gone);
            return null;
        });
        loadCenter().setAsDownloaded(7L, "file:///sdcard/usuniety-1.mp3");
        assertTrue(Host.waitFor(() -> query(() -> AppDatabase.getInstance(_context).episodesDao()
                .getById("usuniety-1").isDownloaded()), 10000));
    }

    /** A download that can't start (the podcast has no cover address) is not left in progress. */
    @Test
    public void downloadThatCannotStartIsNotLeftInProgress() throws Exception {
        PodcastsCenter center = loadCenter();
        Episode episode = center.findEpisodeById("historia-2");
        // Without a cover address the download cannot start; the test waits for the toast and then
        // checks that the in-progress flag was reset.
        episode.getPodcast().setImg(null);
        center.downloadEpisode(episode);
        assertTrue(Host.waitFor(() -> ShadowToast.getLatestToast() != null, 10000));
        assertFalse(episode.isDownloadInProgress());
    }

    private PodcastsCenter loadCenter() throws Exception {
        // Both the constructor and load run on a background thread, because they reach Room.
        return onIo(() -> {
            PodcastsCenter center = new PodcastsCenter(_context);
            center.load();
            return center;
        });
    }

    /** A new process: the next AppDatabase.getInstance opens the database file anew. */
    private static void restart(boolean close) throws Exception {
        Field field = AppDatabase.class.getDeclaredField("_instance");
        field.setAccessible(true);
        AppDatabase database = (AppDatabase) field.get(null);
        // The close is skipped on the first setup, or when no instance has been opened yet.
        if (close && database != null) {
            database.close();
        }
        // A null _instance makes the next getInstance build a new database object.
        field.set(null, null);
    }

    /** Room refuses the main thread, as the app's callers know. */
    private static <T> T onIo(Callable<T> callable) throws Exception {
        // get rethrows a failure of the callable wrapped in ExecutionException, and throws
        // TimeoutException after 20 seconds.
        FutureTask<T> task = new FutureTask<>(callable);
        new Thread(task).start();
        return task.get(20, TimeUnit.SECONDS);
    }

    /**
     * Checked exceptions become AssertionError so the call fits inside waitFor's boolean lambdas.
     */
    private static boolean query(Callable<Boolean> callable) {
        try {
            return onIo(callable);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Ids are kept in list order so they can be compared exactly.
     */
    private static List<String> ids(List<Podcast> podcasts) {
        List<String> result = new ArrayList<>();
        for (Podcast podcast : podcasts) {
            result.add(podcast.getId());
        }
        return result;
    }

    private static List<String> episodeIds(Podcast podcast) {
        List<String> result = new ArrayList<>();
        for (Episode episode : podcast.getEpisodes()) {
            result.add(episode.getId());
        }
        return result;
    }
}
