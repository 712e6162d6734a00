/*
 * Drives an episode download through the podcasts UI, then plays DownloadManager's part by hand:
 * it writes the file where the app asked and broadcasts DOWNLOAD_COMPLETE for the id the app
 * stored on the episode in Room. The success case checks the stored flag and file, the row's done
 * mark, and that the episode is listed on page 2 of the MY_PODCASTS screen opened from menu item
 * 4; the failure case checks the episode stays unmarked.
 */
package com.obmebex.rmfon.receivers;

import android.app.DownloadManager;
import android.content.Intent;

import com.obmebex.rmfon.activities.MainActivity;
import com.obmebex.rmfon.fragments.podcasts.PodcastsTestBase;
import com.peldalin.Host;
import com.peldalin.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The menu's download goes through DownloadManager; the finished download is kept in Room. */
public class EpisodeDownloadReceiverTest extends PodcastsTestBase {

    private MainActivity _main;

    @Test
    public void finishedDownloadMarksEpisodeDownloadedWithItsFile() throws Exception {
        long id = downloadFromMenu();
        String file = complete(id, DownloadManager.STATUS_SUCCESSFUL);
        assertTrue(waitDb(() -> stored("historia-2").isDownloaded()));
        assertEquals(file, stored("historia-2").getDownloadedFile());
        assertTrue(shows(_main, "Pierwsze radio", R.id.episode_download_done));

        _main.onOptionsItemSelected(new RoboMenuItem(4));
        page(_main, "MY_PODCASTS", 2);
        assertTrue(Host.waitFor(() -> find(_main, "Pierwsze radio") != null, 5000));
    }

    @Test
    public void failedDownloadIsNotMarkedDownloaded() throws Exception {
        long id = downloadFromMenu();
        complete(id, DownloadManager.STATUS_FAILED);
        // A failed download has no change to wait for, so a fixed 3-second wait gives the receiver
        // time to run before the row is checked as still unmarked.
        Host.waitFor(() -> false, 3000);
        assertFalse(stored("historia-2").isDownloaded());
        assertEquals(null, stored("historia-2").getDownloadedFile());
    }

    /** Podcasts → "Wszystkie" → a podcast → the episode's menu → "Pobierz odcinek"; the download id. */
    private long downloadFromMenu() throws Exception {
        _main = openPodcasts();
        page(_main, "PODCASTS_CATEGORIES", 1);
        click(_main, "Historia na co dzień");
        tapText(menu(_main, "Pierwsze radio"), "Pobierz odcinek");
        // Room is read off the main thread through db; a ref of 0 means no download yet, which is
        // why PodcastsTestBase enqueues one request first so Robolectric's ids for the app start
        // at 1.
        assertTrue(waitDb(() -> stored("historia-2") != null && stored("historia-2").getDownloadManagerRef() != 0));
        return stored("historia-2").getDownloadManagerRef();
    }

    /** The host's part: the file lands where it was asked for, and DOWNLOAD_COMPLETE is broadcast. */
    private String complete(long id, int status) throws Exception {
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads()).getRequest(id));
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            // The file goes to the destination the app requested, so getDownloadedFile must equal
            // that URI's string; mkdirs creates the folder when it does not exist yet.
            File file = new File(request.getDestination().getPath());
            file.getParentFile().mkdirs();
            // Files.copy throws if the target already exists, so the destination must be empty
            // before this step.
            Files.copy(Paths.get("stubs/server/data/audio/tone.wav"), file.toPath());
        }
        request.setStatus(status);
        // setPackage limits the broadcast to this app's receivers; EXTRA_DOWNLOAD_ID carries the
        // id of the download that ended.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        return request.getDestination().toString();
    }

    private static DownloadManager downloads() {
        return RuntimeEnvironment.getApplication().getSystemService(DownloadManager.class);
    }
}
