/*
 * Drives the episode bottom sheet inside MainActivity's podcast screens and checks each action
 * against Room, the row's marks and Robolectric's DownloadManager. The podcast "Historia na co
 * dzień" is opened from the second categories page. "Dawne miasta" (guid historia-1) is seeded as
 * a finished download with an empty file. Each action is tapped by its visible label in the sheet,
 * so changing a label in the app breaks these tests.
 */
package com.obmebex.rmfon.fragments.podcasts;

import android.app.DownloadManager;
import android.view.View;

import com.obmebex.rmfon.activities.MainActivity;
import com.obmebex.rmfon.retrofit.model.Episode;
import com.obmebex.rmfon.room.AppDatabase;
import com.obmebex.rmfon.services.RadioService;
import com.peldalin.Host;
import com.peldalin.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The episode menu's actions: mark listened, subscribe, download / remove, play. */
public class PodcastBottomMenuFragmentTest extends PodcastsTestBase {

    @Test
    public void menuActionsChangeRoomAndLists() throws Exception {
        File file = downloadedEpisode();
        MainActivity main = openPodcasts();
        // Page 1 is the "Wszystkie" tab, which lists the podcast opened next.
        page(main, "PODCASTS_CATEGORIES", 1);
        click(main, "Historia na co dzień");
        View list = screen(main, "PODCAST_EPISODES");

        View menu = menu(main, "Pierwsze radio");
        assertTrue(texts(menu).contains("Oznacz jako odtworzony"));
        tapText(menu, "Oznacz jako odtworzony");
        // The mark is saved asynchronously, so Room is polled rather than read once.
        assertTrue(waitDb(() -> stored("historia-2").isListened()));
        assertTrue(shows(main, "Pierwsze radio", R.id.episode_title_read));
        // The sheet is opened again because its label now offers the opposite action.
        tapText(menu(main, "Pierwsze radio"), "Oznacz jako nieodtworzony");
        assertTrue(waitDb(() -> !stored("historia-2").isListened()));

        tapText(menu(main, "Pierwsze radio"), "Subskrybuj podcast");
        assertTrue(waitDb(() -> AppDatabase.getInstance(RuntimeEnvironment.getApplication()).podcastDao()
                .getById("historia").isSubscribed()));
        assertTrue(Host.waitFor(() -> texts(list).contains("Subskrybujesz"), 5000));

        tapText(menu(main, "Pierwsze radio"), "Pobierz odcinek");
        // A download id of 0 means none to the app. restart() enqueues one request first, so
        // Robolectric's ids, which start at 0, cannot hand the episode id 0.
        assertTrue(waitDb(() -> stored("historia-2").getDownloadManagerRef() != 0));
        // The request the app enqueued is looked up by that id and must carry the episode's mp3
        // URL.
        assertEquals("http://www.radio.example/audio/tone.wav?episode=historia-2",
                shadowOf(shadowDownloads().getRequest(stored("historia-2").getDownloadManagerRef())).getUri().toString());
        assertTrue(shows(main, "Pierwsze radio", R.id.episode_download_progress));

        // historia-1 was seeded as downloaded, so its sheet offers removal; the file on disk must
        // go together with the flag.
        tapText(menu(main, "Dawne miasta"), "Usuń pobrany odcinek");
        assertTrue(waitDb(() -> !stored("historia-1").isDownloaded()));
        assertFalse(file.exists());
        // Menu item 4 opens the screen tagged MY_PODCASTS. Its page 2 must show the
        // empty-downloads message once the finished download is gone.
        main.onOptionsItemSelected(new RoboMenuItem(4));
        page(main, "MY_PODCASTS", 2);
        assertTrue(Host.waitFor(() -> find(main, "Tu pojawią się odcinki pobrane na urządzenie.") != null, 5000));
        // Back returns to the episode list for the last action.
        main.onBackPressed();

        // After removal the episode must still reach PLAYING within 20 s.
        tapText(menu(main, "Dawne miasta"), "Odtwórz");
        assertTrue(Host.waitFor(() -> _service.getPlayerState() == RadioService.PlayerState.PLAYING, 20000));
        assertEquals("historia-1", ((Episode) _service.getCurrentMediaObject()).getId());
    }

    @Test
    public void removedDownloadLosesItsMark() throws Exception {
        downloadedEpisode();
        MainActivity main = openPodcasts();
        page(main, "PODCASTS_CATEGORIES", 1);
        click(main, "Historia na co dzień");
        // The done mark must be visible before removal, or the check below would pass without
        // testing anything.
        assertTrue(shows(main, "Dawne miasta", R.id.episode_download_done));
        tapText(menu(main, "Dawne miasta"), "Usuń pobrany odcinek");
        // rowOf climbs from the title view to the nearest ancestor that holds the menu button.
        assertTrue(Host.waitFor(() -> rowOf(find(main, "Dawne miasta"))
                .findViewById(R.id.episode_download_done).getVisibility() != View.VISIBLE, 5000));
    }

    /** "Dawne miasta" (historia-1) as a finished download with its file; returns the file. */
    private static File downloadedEpisode() throws Exception {
        // The file is created empty: only its existence matters, because the removal test checks
        // that it is deleted.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "historia-1.mp3");
        assertTrue(file.createNewFile());
        // The stored row carries only the guid and the download fields.
        db(() -> {
            Episode downloaded = new Episode();
            downloaded.setGuid("historia-1");
            downloaded.setDownloaded(true);
            downloaded.setDownloadedFile(file.toURI().toString());
            AppDatabase.getInstance(RuntimeEnvironment.getApplication()).episodesDao().insert(downloaded);
            return null;
        });
        return file;
    }

    /**
     * Gives access to the requests the app enqueued with the platform DownloadManager.
     */
    private static ShadowDownloadManager shadowDownloads() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(DownloadManager.class));
    }
}
