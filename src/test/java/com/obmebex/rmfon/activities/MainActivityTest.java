/*
 * Drives MainActivity under Robolectric against the StubServer and checks it through what is
 * drawn. Helpers find visible texts or ids in the view tree, tap the nearest clickable ancestor,
 * and poll with Host.waitFor while drawing frames. newProcess runs before each test and resets the
 * data center and database singletons by reflection, so no test sees data left by another. screen
 * reports the shown FragmentType tag, which the navigation tests compare after each tap, menu
 * click or back.
 */
package com.obmebex.rmfon.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obmebex.rmfon.datacenter.RmfonDataCenter;
import com.obmebex.rmfon.retrofit.model.Podcast;
import com.obmebex.rmfon.room.AppDatabase;
import com.peldalin.Host;
import com.peldalin.R;
import com.peldalin.Screen;
import com.peldalin.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen, the host's navigation rules (back stack, fragment reuse) and the news push. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    private static final String NEWS = "http://www.radio.example/news/";

    @Before
    public void setUp() throws Exception {
        newProcess();
    }

    /**
     * Starts as a fresh process would, with the stand-in server: no stations loaded yet, an empty
     * database, and the player service there to bind to.
     */
    public static void newProcess() throws Exception {
        StubServer.start();
        // The constructor is private, so reflection builds a fresh data center to put in the
        // singleton field; any stations an earlier test loaded go with the old one.
        Constructor<RmfonDataCenter> constructor = RmfonDataCenter.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        setStatic(RmfonDataCenter.class, "_instance", constructor.newInstance());
        // Clearing the database singleton keeps a test from reusing the instance an earlier test
        // built.
        setStatic(AppDatabase.class, "_instance", null);
        Host.radioService();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField finds fields of that exact class only, private ones included, but not
        // inherited ones.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    public static MainActivity startMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The section header POLECANE is taken as the sign that the main list has been filled.
        assertTrue("main screen filled", Host.waitFor(() -> find(main, "POLECANE") != null, 20000));
        return main;
    }

    /** The text view on screen showing exactly this text, or null. */
    public static View find(Activity main, String text) {
        return find(main.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        // An invisible or gone view hides its whole subtree, so the search does not go into it.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only an exact match counts. getGlobalVisibleRect must also report some part within the
        // visible area, so a row scrolled out of the list is not found.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)
                && view.getGlobalVisibleRect(new Rect())) {
            return view;
        }
        // Searches depth first in child order, and the first match wins. The instanceof test makes
        // the loop run zero times for a leaf.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Whether the condition holds within 10 s. Frames are drawn meanwhile, as a display does: a
     * pager's scroll moves on only when it is drawn.
     */
    public static boolean drawnUntil(MainActivity main, BooleanSupplier condition) throws Exception {
        View root = main.getWindow().getDecorView();
        // One bitmap, sized once to the laid out window, takes every frame; a zero width or height
        // would make createBitmap throw.
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        return Host.waitFor(() -> {
            // Each poll draws the whole tree before testing, so work driven by drawing, such as
            // pager scrolling, advances between checks.
            root.draw(new Canvas(frame));
            return condition.getAsBoolean();
        }, 10000);
    }

    public static boolean shows(MainActivity main, String text) throws Exception {
        return drawnUntil(main, () -> find(main, text) != null);
    }

    /** Taps the element (tile, row or header) that shows the text. */
    public static void click(MainActivity main, String text) throws Exception {
        assertTrue(text + " on screen", shows(main, text));
        View view = find(main, text);
        // The text is usually a child of the tile or row that handles taps, so the walk climbs to
        // the first clickable ancestor.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // The condition never holds, so this waits a full second for the tap's navigation to
        // settle.
        Host.waitFor(() -> false, 1000);
    }

    public static void back(MainActivity main) throws Exception {
        main.onBackPressed();
        // Waits half a second for the back navigation to finish.
        Host.waitFor(() -> false, 500);
    }

    /** The FragmentType of the one screen fragment that is shown. */
    public static String screen(MainActivity main) {
        String shown = null;
        for (MainActivity.FragmentType type : MainActivity.FragmentType.values()) {
            Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(type.name());
            // A fragment that is added and not hidden counts as shown. A second one fails the
            // assert, so every caller also gets the one-screen rule checked.
            if (fragment != null && fragment.isAdded() && !fragment.isHidden()) {
                assertNull("one screen at a time", shown);
                shown = type.name();
            }
        }
        return shown;
    }

    public static Fragment fragment(MainActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The view with this id that is on screen (e.g. the station name of the player page shown). */
    public static View onScreen(View view, int id) {
        // Pages of a pager may carry the same id; the visible-rect check picks the one actually
        // within the window.
        if (view.getId() == id && view.getGlobalVisibleRect(new Rect())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = onScreen(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether the player is the screen shown and its page on screen is the station's. */
    public static boolean playerShows(MainActivity main, String station) throws Exception {
        return drawnUntil(main, () -> {
            // The player's view is searched only while PLAYER is the shown screen. Before that the
            // name is null and the poll goes on.
            View name = "PLAYER".equals(screen(main)) ? onScreen(fragment(main, "PLAYER").getView(), R.id.player_page_station) : null;
            return name != null && station.equals(((TextView) name).getText().toString());
        });
    }

    /**
     * A tall screen lets every section down to the news fit in the window, since find only counts
     * views with a visible part.
     */
    @Test
    @Config(qualifiers = "h1100dp")
    public void mainScreenShowsSectionsWithNowPlayingAndClicksNavigate() throws Exception {
        Podcast subscribed = new Podcast("Historia na co dzie\u0144", true, "", "historia");
        subscribed.setSubscriptionDate(System.currentTimeMillis());
        // The insert runs on its own thread and join waits for it, so the subscribed podcast is
        // stored before the activity starts.
        Thread store = new Thread(() -> AppDatabase.getInstance(RuntimeEnvironment.getApplication()).podcastDao().insert(subscribed));
        store.start();
        store.join();

        MainActivity main = startMain();
        Host.waitFor(() -> false, 1500);
        Screen.show(main, "main");

        List<String> texts = Screen.texts(main.findViewById(R.id.main_recycler));
        String[] expected = {"POLECANE", "STACJA G\u0141\u00d3WNA", "Zesp\u00f3\u0142 S\u0142o\u0144ce", "Lato w mie\u015bcie",
                "ROCK KLASYKA", "PODCASTY", "Historia na co dzie\u0144", "WSZYSTKIE STACJE (4)", "JAZZ WIECZOREM",
                "Kwartet Ksi\u0119\u017cyc", "DANCE HITY", main.getString(R.string.hot_news), "Nowy most otwarty dla ruchu",
                "Zima przysz\u0142a wcze\u015bniej"};
        // Each text's first index must exceed the previous one. For texts [A, B, C] and expected
        // A, C, the indexes 0 then 2 pass, while C, A would fail at A.
        int last = -1;
        for (String text : expected) {
            assertTrue(text + " in order in " + texts, texts.indexOf(text) > last);
            last = texts.indexOf(text);
        }
        // empty categories have no section; "all stations" skips those shown above; one row of news
        assertFalse(texts.contains("ULUBIONE"));
        assertEquals(1, texts.stream().filter("STACJA G\u0141\u00d3WNA"::equals).count());
        assertFalse(texts.contains("Koncert na rynku w sobot\u0119"));

        // Tapping JAZZ WIECZOREM opens the player, whose page shows the station name as Jazz
        // Wieczorem.
        click(main, "JAZZ WIECZOREM");
        assertTrue(playerShows(main, "Jazz Wieczorem"));
        back(main);
        // The subscribed podcast's tile leads to its episode list.
        click(main, "Historia na co dzie\u0144");
        assertEquals("PODCAST_EPISODES", screen(main));
    }

    @Test
    public void backReturnsToThePreviousScreenAndFinishesOnMain() throws Exception {
        MainActivity main = startMain();
        click(main, "POLECANE");
        assertEquals("CATEGORIES", screen(main));
        // Menu item 6 is the one the next assert expects to open SEARCH, and the short wait lets
        // the change finish.
        shadowOf(main).clickMenuItem(6);
        Host.waitFor(() -> false, 500);
        assertEquals("SEARCH", screen(main));

        back(main);
        assertEquals("CATEGORIES", screen(main));
        // Going back from a screen removes its fragment, unlike the player checked below, which is
        // kept hidden.
        assertNull("a left screen is removed", fragment(main, "SEARCH"));
        back(main);
        assertEquals("MAIN", screen(main));
        assertNull(fragment(main, "CATEGORIES"));

        click(main, "STACJA G\u0141\u00d3WNA");
        assertEquals("PLAYER", screen(main));
        Fragment player = fragment(main, "PLAYER");
        back(main);
        assertEquals("MAIN", screen(main));
        assertSame("the player is only hidden", player, fragment(main, "PLAYER"));
        assertFalse(main.isFinishing());

        // With only MAIN left, back finishes the activity.
        back(main);
        assertTrue("back on the main screen ends the app", main.isFinishing());
    }

    @Test
    @Config(qualifiers = "h1100dp")
    public void showingAScreenAgainReusesItsFragment() throws Exception {
        MainActivity main = startMain();
        Fragment mainFragment = fragment(main, "MAIN");
        click(main, "POLECANE");
        Fragment categories = fragment(main, "CATEGORIES");
        ViewPager pager = main.findViewById(R.id.categories_view_pager);
        // POLECANE opens the categories pager on page index 2.
        assertEquals(2, pager.getCurrentItem());

        // the current screen again: same fragment, new arguments, nothing added to go back through
        shadowOf(main).clickMenuItem(2);
        Host.waitFor(() -> false, 500);
        assertSame(categories, fragment(main, "CATEGORIES"));
        assertEquals(0, pager.getCurrentItem());

        // a hidden screen again: shown as it was, the other one hidden
        shadowOf(main).clickMenuItem(1);
        Host.waitFor(() -> false, 500);
        assertEquals("MAIN", screen(main));
        assertSame(mainFragment, fragment(main, "MAIN"));
        assertTrue(categories.isHidden());
        // The all-stations header brings back the hidden categories fragment, now on page index 4.
        click(main, "WSZYSTKIE STACJE (4)");
        assertEquals("CATEGORIES", screen(main));
        assertSame(categories, fragment(main, "CATEGORIES"));
        assertEquals(4, pager.getCurrentItem());

        // One back from CATEGORIES reaches MAIN, even though CATEGORIES was shown three times.
        back(main);
        assertEquals("MAIN", screen(main));
    }

    @Test
    public void newsPushOpensItsArticleAlsoWhenTheAppIsOpen() throws Exception {
        // A news push arrives as action SHOW_NEWS with the article's URL extra, and here it starts
        // the activity.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setAction("SHOW_NEWS").putExtra("URL", NEWS + "2.html");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, push).setup();
        MainActivity main = controller.get();
        assertTrue(Host.waitFor(() -> "SINGLE_NEWS".equals(screen(main)), 20000));
        WebView web = fragment(main, "SINGLE_NEWS").getView().findViewById(R.id.news_page_fragment_web_view);
        // The web view's last loaded URL shows which article the fragment opened.
        assertEquals(NEWS + "2.html", shadowOf(web).getLastLoadedUrl());

        // newIntent delivers a second push to the running activity, as when the app is already
        // open.
        controller.newIntent(new Intent(push).putExtra("URL", NEWS + "3.html"));
        Host.waitFor(() -> false, 500);
        assertEquals("SINGLE_NEWS", screen(main));
        // The web view found earlier now holds the new article's URL, so the news fragment was
        // reused rather than replaced.
        assertEquals(NEWS + "3.html", shadowOf(web).getLastLoadedUrl());

        // Back from the pushed article goes to MAIN.
        back(main);
        assertEquals("MAIN", screen(main));
    }
}
