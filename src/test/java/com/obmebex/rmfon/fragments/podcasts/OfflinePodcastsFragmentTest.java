/*
 * Checks the offline path end to end. With no active network and the API base URL moved off the
 * servers, the splash screen shows a dialog whose positive button starts OfflineActivity. That
 * screen lists an episode seeded into Room as downloaded. Tapping its row must start playback
 * through the RadioService set up by PodcastsTestBase, and the row's menu must still mark the
 * episode listened while offering no play action. The After hook clears the system property so
 * later tests are not left with it.
 */
package com.obmebex.rmfon.fragments.podcasts;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.obmebex.rmfon.activities.OfflineActivity;
import com.obmebex.rmfon.activities.SplashActivity;
import com.obmebex.rmfon.retrofit.ServiceGenerator;
import com.obmebex.rmfon.retrofit.model.Episode;
import com.obmebex.rmfon.room.AppDatabase;
import com.obmebex.rmfon.services.RadioService;
import com.peldalin.Host;
import com.peldalin.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** No network at start, one episode downloaded: "TRYB OFFLINE" lists it and plays its file. */
public class OfflinePodcastsFragmentTest extends PodcastsTestBase {

    @Test
    public void offlineModeListsAndPlaysTheDownloadedEpisode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The file sits in the app's external Downloads directory, and the stored episode points
        // to it by a file URI, so the row has a real file to play.
        File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "historia-2.mp3");
        Files.copy(Paths.get("stubs/server/data/audio/tone.wav"), file.toPath());
        Episode episode = new Episode();
        episode.setGuid("historia-2");
        episode.setTitle("Pierwsze radio");
        episode.setPubDate("Wed, 16 Dec 2026 18:30:00 +0100");
        episode.setDuration(4);
        episode.setMp3("http://www.radio.example/audio/tone.wav?episode=historia-2");
        episode.setDownloaded(true);
        episode.setDownloadedFile(file.toURI().toString());
        episode.setDownloadedCover("historia-2.jpg");
        episode.setDownloadPodcastName("Historia na co dzień");
        // Room is written off the main thread through db(). The insert has finished before
        // SplashActivity starts, so the offline list can find the row.
        db(() -> {
            AppDatabase.getInstance(app).episodesDao().insert(episode);
            return null;
        });
        // no network: none reported, and the servers out of reach
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        System.setProperty(ServiceGenerator.BASE_URL_PROPERTY, "http://127.0.0.1:9/");

        SplashActivity splash = start(SplashActivity.class, null);
        // Polls for up to 20 s of wall time while idling the main looper, waiting for the dialog
        // shown when no network is found.
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null, 20000));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(OfflineActivity.class.getName(), next.getComponent().getClassName());

        // Robolectric only records the start request, so OfflineActivity is built by hand from the
        // recorded intent.
        OfflineActivity offline = start(OfflineActivity.class, next);
        click(offline, "Pierwsze radio");
        assertTrue(Host.waitFor(() -> _service.getPlayerState() == RadioService.PlayerState.PLAYING, 20000));
        // getId() is compared with the guid set above.
        assertEquals("historia-2", ((Episode) _service.getCurrentMediaObject()).getId());
        assertTrue(texts(screen(offline, "PODCAST_PLAYER")).contains("Historia na co dzień"));

        // its menu reaches the offline center too; it has no podcast to play the episode from
        offline.onBackPressed();
        // Back from the player screen returns to the list, whose row menu is opened next.
        View sheet = menu(offline, "Pierwsze radio");
        assertFalse(texts(sheet).contains("Odtwórz"));
        tapText(sheet, "Oznacz jako odtworzony");
        // The mark is saved asynchronously, so Room is polled until the update lands.
        assertTrue(waitDb(() -> stored("historia-2").isListened()));
        assertTrue(shows(offline, "Pierwsze radio", R.id.episode_title_read));
    }

    @After
    public void networkBack() {
        System.clearProperty(ServiceGenerator.BASE_URL_PROPERTY);
    }
}
