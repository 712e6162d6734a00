/*
 * Each test starts the way a cold start does: stub server, fresh process-wide state, the splash
 * until it names the next screen, the started and bound player service, then MainActivity built
 * from the splash's intent. Helpers find category rows by name, read the Station or News each tile
 * carries as its tag, pick context menu items and read drawable resource ids. Tests then run the
 * main looper until the service, PlayersManager and the views agree. tearDown takes the screen
 * through its lifecycle before ending the service.
 */
package com.peldalin.activites;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.peldalin.Host;
import com.peldalin.OldHost;
import com.peldalin.R;
import com.peldalin.Screen;
import com.peldalin.StubServer;
import com.peldalin.classes.RMFonApplication;
import com.peldalin.dataobjects.News;
import com.peldalin.dataobjects.Station;
import com.peldalin.helpers.PreferencesHelper;
import com.peldalin.players.PlayersManager;
import com.peldalin.services.RadioPlayerService;
import com.peldalin.views.RmfScrollView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older app's main screen, opened as the splash opens it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> _controller;
    private MainActivity _main;
    /**
     * Controller of the started service, kept so tearDown can stop and destroy it; _service is
     * that controller's instance, which tests poll.
     */
    private ServiceController<RadioPlayerService> _host;
    private RadioPlayerService _service;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        OldHost.freshProcess();
        // freshProcess has to run before the splash, so the splash loads into a new DataCenter and
        // reads preferences as at first start.
        Intent next = OldHost.splash(null);
        // The binder is registered before the activity is set up, so a bind made during setup is
        // answered.
        _host = OldHost.playerService();
        _service = _host.get();
        _controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        _main = _controller.get();
    }

    @After
    public void tearDown() {
        // The activity ends first and the service after it, in the order a process ending would
        // take them down.
        _controller.pause().stop().destroy();
        OldHost.end(_host);
    }

    private Station station(int id) {
        return (Station) RMFonApplication.getData().getStations().get(id);
    }

    /**
     * Returns the row whose category name matches exactly, or null when no such row is shown,
     * which tests use to check a row is absent.
     */
    private RmfScrollView scroll(String category) {
        ViewGroup categories = _main.findViewById(R.id.main_categories);
        for (int i = 0; i < categories.getChildCount(); i++) {
            View child = categories.getChildAt(i);
            if (child instanceof RmfScrollView && ((RmfScrollView) child).getCategory().getName().equals(category)) {
                return (RmfScrollView) child;
            }
        }
        return null;
    }

    /**
     * Tiles sit in the row's first child and each tile's tag is the Station or News it shows, so
     * the list is the row's content in screen order; a missing row ends in NullPointerException.
     */
    private List<Object> items(String category) {
        List<Object> items = new ArrayList<>();
        ViewGroup tiles = (ViewGroup) scroll(category).getChildAt(0);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            items.add(tiles.getChildAt(i).getTag());
        }
        return items;
    }

    private View tile(String category, Object item) {
        // The search stays within one row because the same station can have tiles in several rows.
        return scroll(category).findViewWithTag(item);
    }

    /** Long-presses the tile and picks the context menu's item; returns the menu's texts. */
    private List<String> contextMenu(View tile, String item) {
        tile.performLongClick();
        // Idling lets the dialog opened by the long press appear before it is fetched; texts are
        // read before the pick, so they show the menu as it opened.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        List<String> texts = Screen.texts(menu.getWindow().getDecorView());
        ListView list = menu.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().equals(item)) {
                // Matching compares each adapter item's toString with the label; getChildAt(i)
                // assumes the list is unscrolled, so child i is position i.
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                shadowOf(Looper.getMainLooper()).idle();
                return texts;
            }
        }
        throw new AssertionError("no menu item " + item + " in " + texts);
    }

    private int imageOf(int viewId) {
        // Yields the resource id the ImageView's drawable was made from, so tests compare against
        // R.drawable ids instead of pixels.
        return shadowOf(((ImageView) _main.findViewById(viewId)).getDrawable()).getCreatedFromResId();
    }

    private boolean playing(int stationId) throws InterruptedException {
        // True only once, within 20 s, the service reports playing, its station is the very object
        // station(id) returns and PlayersManager is in PLAY.
        return Host.waitFor(() -> _service.getStatus() == RadioPlayerService.SERVICE_STATUS_PLAYING
                && _service.getStaton() == station(stationId)
                && PlayersManager.getInstance().getPlayerState() == PlayersManager.PLAYER_STATE.PLAY, 20000);
    }

    @Test
    public void stationBrowserShowsCategoriesWithStationAndNewsTiles() throws Exception {
        News news = RMFonApplication.getData().getNews().get("n1");
        // Rows mix stations and news in the order the server sends them; e.g. Polecane holds
        // station 5, news n1, station 6.
        assertEquals(Arrays.asList(station(5), news, station(6)), items("Polecane"));
        assertEquals(Arrays.asList(station(6), RMFonApplication.getData().getNews().get("n2"), station(7), station(8)),
                items("Muzyka"));
        assertEquals(Arrays.asList(station(5), station(6), station(7), station(8)), items("Wszystkie"));
        assertNull("no favourites yet, no favourites row", scroll("Ulubione"));
        assertTrue(Screen.texts(tile("Polecane", news)).containsAll(Arrays.asList("Wiadomości", "Nowy most otwarty")));
        // NewsBitmapsTask loads the cover from the server and the tile redraws with it.
        assertTrue(Host.waitFor(news::hasCover, 10000));
        ImageView cover = tile("Polecane", news).findViewById(R.id.NewsDiscCoverImage);
        assertEquals(news.getCover(), ((BitmapDrawable) cover.getDrawable()).getBitmap());
    }

    @Test
    public void tilesShowWhatIsPlayingNow() throws Exception {
        // Only station 7 is waited on; station 6's texts are expected to have loaded by then. Each
        // tile reads its station name first, then the two now-playing texts.
        assertTrue(Host.waitFor(() -> Screen.texts(tile("Muzyka", station(7))).contains("Niebieska noc"), 10000));
        assertEquals(Arrays.asList("Jazz Wieczorem", "Kwartet Księżyc", "Niebieska noc"), Screen.texts(tile("Muzyka", station(7))));
        assertEquals(Arrays.asList("Rock Klasyka", "Gitary Północy", "Ciężki kamień"), Screen.texts(tile("Polecane", station(6))));
    }

    @Test
    public void tileTapPlaysTheStationAndPlayButtonStopsIt() throws Exception {
        tile("Muzyka", station(6)).performClick();
        assertTrue(playing(6));
        // The play button shows the stop drawable while playing, and the handle shows the
        // station's name.
        assertEquals(R.drawable.button_stop, imageOf(R.id.main_player_button_play));
        assertEquals("Rock Klasyka", ((TextView) _main.findViewById(R.id.main_handle_now_text)).getText().toString());
        NotificationManager notifications = (NotificationManager) _main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(Host.waitFor(() -> notifications.getActiveNotifications().length == 1, 10000));
        StatusBarNotification shown = notifications.getActiveNotifications()[0];
        // android.title is the key of the notification's title in its extras.
        assertEquals("Rock Klasyka", shown.getNotification().extras.getString("android.title"));

        _main.findViewById(R.id.main_player_button_play).performClick();
        // Stopping has to reach both the service and PlayersManager, and the button and
        // notification must follow.
        assertTrue(Host.waitFor(() -> _service.getStatus() == RadioPlayerService.SERVICE_STATUS_STOPPED
                && PlayersManager.getInstance().getPlayerState() == PlayersManager.PLAYER_STATE.STOP, 10000));
        assertEquals(R.drawable.button_play, imageOf(R.id.main_player_button_play));
        assertEquals(0, notifications.getActiveNotifications().length);
    }

    @Test
    public void newsTilePlaysItsHookWithProgress() throws Exception {
        News news = RMFonApplication.getData().getNews().get("n1");
        // MediaInfo(4000, 200) gives a 4000 ms hook prepared after 200 ms; each waitFor step
        // advances the looper 100 ms, so the hook ends after about 40 steps, well inside the 10 s
        // wait.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(news.getMediaUrl()), new ShadowMediaPlayer.MediaInfo(4000, 200));
        tile("Polecane", news).performClick();
        assertTrue(Host.waitFor(() -> news.isPlaying() && news.getProgress() > 0, 10000));
        assertEquals(news, PlayersManager.getInstance().getCurrentPlaying());
        View tray = _main.findViewById(R.id.main_player_news_scroll);
        assertEquals(View.VISIBLE, tray.getVisibility());
        assertTrue(Screen.texts(tray).containsAll(Arrays.asList("Wiadomości", "Nowy most otwarty")));
        ProgressBar progress = _main.findViewById(R.id.PlaylistNewCoverProgress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // The progress bar's maximum equals the hook's 4000 ms length.
        assertEquals(4000, progress.getMax());
        assertTrue(progress.getProgress() > 0);
        // At its end the hook stops by itself.
        assertTrue(Host.waitFor(() -> !news.isPlaying(), 10000));
        assertEquals(PlayersManager.PLAYER_STATE.STOP, PlayersManager.getInstance().getPlayerState());
    }

    @Test
    public void trayListsTheStationsPlaylist() throws Exception {
        ViewGroup tray = _main.findViewById(R.id.main_player_drawer);
        // Child 0 is the tray's handle and child 1 its content, which stays GONE until the handle
        // is clicked.
        View content = tray.getChildAt(1);
        assertEquals(View.GONE, content.getVisibility());
        tray.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, content.getVisibility());
        // The last station (5 at first start) is the tray's station; its playlist comes from the server.
        View playlist = _main.findViewById(R.id.main_player_playlist_scroll);
        assertTrue(Host.waitFor(() -> Screen.texts(playlist).contains("Nocna zmiana"), 10000));
        List<String> texts = Screen.texts(playlist);
        // Time stamps such as "21:05" are dropped, so only the artist and title pairs are compared
        // whatever the clock says.
        texts.removeIf(text -> text.matches("\\d\\d:\\d\\d"));
        assertEquals(Arrays.asList("Anna Nowak", "Pierwszy raz", "Zespół Słońce", "Lato w mieście", "Trio Miasto",
                "Nocna zmiana"), texts);
    }

    @Test
    public void favouritesAreAddedMovedFirstAndRemovedFromTheContextMenu() throws Exception {
        contextMenu(tile("Muzyka", station(6)), "Dodaj do ulubionych");
        // The toast names the station added.
        assertEquals("Stacja Rock Klasyka dodana do ulubionych", ShadowToast.getTextOfLatestToast());
        contextMenu(tile("Muzyka", station(7)), "Dodaj do ulubionych");
        assertEquals(Arrays.asList(station(6), station(7)), items("Ulubione"));
        // Once it has members, the favourites row is the first row of the categories.
        assertEquals("Ulubione", Screen.texts(_main.findViewById(R.id.main_categories)).get(0));

        // Menu texts are read before the pick, so they show the station name as the title and
        // every choice offered for the second favourite.
        List<String> menu = contextMenu(tile("Ulubione", station(7)), "Przenieś na początek");
        assertTrue(menu.containsAll(Arrays.asList("Jazz Wieczorem", "Usuń z ulubionych", "Podobne stacje", "Słuchaj")));
        assertEquals(Arrays.asList(station(7), station(6)), items("Ulubione"));
        // Favourites are stored as station ids joined by commas in row order, so moving 7 first
        // gives "7,6".
        assertEquals("7,6", _main.getSharedPreferences("RMFON.preferences", Context.MODE_PRIVATE)
                .getString("RMFON.pref.FAVORITES", null));
        // The first favourite is not offered to be moved first.
        assertFalse(contextMenu(tile("Ulubione", station(7)), "Usuń z ulubionych").contains("Przenieś na początek"));
        assertEquals("Stacja Jazz Wieczorem usunięta z ulubionych", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(station(6)), items("Ulubione"));
        contextMenu(tile("Ulubione", station(6)), "Usuń z ulubionych");
        assertNull(scroll("Ulubione"));
        // Removing the last favourite removes the row and leaves an empty stored list.
        assertEquals("", PreferencesHelper.getFavorites());
    }

    @Test
    public void similarStationsAndWherePlayedListStationsAndPickPlays() throws Exception {
        contextMenu(tile("Polecane", station(5)), "Podobne stacje");
        AlertDialog similar = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = similar.getListView();
        // The dialog title is followed by one entry per station, so position 1 is the second
        // station, Dance Hity, which the next check expects to be station 8.
        assertEquals(Arrays.asList("Stacje", "Rock Klasyka", "Dance Hity"), Screen.texts(similar.getWindow().getDecorView()));
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(playing(8));
        // Picking a station plays it and closes the dialog.
        assertFalse(similar.isShowing());

        // A news tile's menu offers where the item is played, listing the stations in the same
        // kind of dialog.
        contextMenu(tile("Muzyka", RMFonApplication.getData().getNews().get("n2")), "Gdzie grane");
        AlertDialog where = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Arrays.asList("Stacje", "Rock Klasyka", "Jazz Wieczorem"), Screen.texts(where.getWindow().getDecorView()));
    }

    @Test
    public void volumeBarAndKeysFollowTheMusicStream() throws Exception {
        AudioManager audio = (AudioManager) _main.getSystemService(Context.AUDIO_SERVICE);
        SeekBar bar = _main.findViewById(R.id.main_player_volume_seek);
        // The bar's range is the music stream's own range, and moving the bar sets the stream
        // volume.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
        bar.setProgress(3);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        // The stream is set to 7 before the volume-up release, so the bar reading 7 shows that it
        // takes the stream's current value instead of adding a step of its own.
        _main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(7, bar.getProgress());
    }

    private boolean startedInstruction() {
        // Drains the recorded intents until an InstructionActivity one is found; on true, later
        // intents stay queued, and on false the queue is empty.
        for (Intent started; (started = shadowOf(_main).getNextStartedActivity()) != null; ) {
            if (started.getComponent().getClassName().equals(InstructionActivity.class.getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void instructionIsShownOnTheFirstStartOnly() throws Exception {
        assertTrue(startedInstruction());
        InstructionActivity instruction = Robolectric.buildActivity(InstructionActivity.class).setup().get();
        instruction.findViewById(R.id.instruction_close).performClick();
        assertTrue(instruction.isFinishing());

        // A restart through pause, stop, start and resume must not show the instruction again.
        _controller.pause().stop().start().resume();
        assertFalse(startedInstruction());
        // The default passed is true, so a missing key fails the check as well as a stored true.
        assertFalse(_main.getSharedPreferences("RMFON.preferences", Context.MODE_PRIVATE)
                .getBoolean("RMFON.pref.SHOWINSTRUCTION", true));
    }

    @Test
    public void aStationTappedWhileAHookBuffersStopsTheHook() throws Exception {
        News news = RMFonApplication.getData().getNews().get("n1");
        // A 1000 ms prepare delay keeps the hook buffering when the station tile is tapped right
        // after it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(news.getMediaUrl()), new ShadowMediaPlayer.MediaInfo(4000, 1000));
        tile("Polecane", news).performClick();
        tile("Muzyka", station(6)).performClick();
        assertTrue(playing(6));
        // The two seconds let the delayed prepare finish, so the checks show it did not restart
        // the hook.
        Host.waitFor(() -> false, 2000);
        assertFalse(news.isBuffering());
        assertEquals(0, news.getProgress());
    }

    @Test
    public void aHookThatCannotOpenEndsStopped() throws Exception {
        News news = RMFonApplication.getData().getNews().get("n1");
        // ShadowMediaPlayer throws this IOException when the player is given the hook's URL.
        ShadowMediaPlayer.addException(DataSource.toDataSource(news.getMediaUrl()), new IOException("unreachable"));
        tile("Polecane", news).performClick();
        // No wait follows the tap, so the failure must be dealt with before performClick returns.
        assertFalse(news.isBuffering());
        assertEquals(PlayersManager.PLAYER_STATE.STOP, PlayersManager.getInstance().getPlayerState());
        assertEquals(R.drawable.button_play, imageOf(R.id.main_player_button_play));
    }

    @Test
    public void aRecreatedScreenLeavesNoObserversOnTheStations() throws Exception {
        int shown = station(6).countObservers();
        // recreate destroys the activity and builds a new one, so _main is read again; the
        // observer count must return to its earlier value, which holds only if the old screen
        // detached its observers.
        _controller.recreate();
        _main = _controller.get();
        assertEquals(shown, station(6).countObservers());
    }
}
