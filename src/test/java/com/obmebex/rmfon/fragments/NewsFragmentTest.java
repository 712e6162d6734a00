/*
 * Checks the news screens against the stub server's data. A news item from the main grid or from
 * the list opens a ViewPager of articles at that item, the toolbar share item sends the article on
 * screen, reading is logged, and links that no app can open are consumed by the page's
 * WebViewClient. articleOnScreen finds the page by its position rather than by pager index, so it
 * follows what is actually scrolled into view, and drawnUntil waits for its link. A pushed
 * SHOW_NEWS intent gives a single article screen, which is checked again after the activity is
 * recreated.
 */
package com.obmebex.rmfon.fragments;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obmebex.rmfon.activities.MainActivity;
import com.obmebex.rmfon.activities.MainActivityTest;
import com.peldalin.Host;
import com.peldalin.R;
import com.peldalin.Screen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import static com.obmebex.rmfon.activities.MainActivityTest.back;
import static com.obmebex.rmfon.activities.MainActivityTest.click;
import static com.obmebex.rmfon.activities.MainActivityTest.drawnUntil;
import static com.obmebex.rmfon.activities.MainActivityTest.fragment;
import static com.obmebex.rmfon.activities.MainActivityTest.screen;
import static com.obmebex.rmfon.activities.MainActivityTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news list, the article pager with its page, and sharing the article. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsFragmentTest {

    /**
     * Base of the article links in the stub data; articles are numbered 1.html, 2.html and so on.
     */
    private static final String NEWS = "http://www.radio.example/news/";

    @Before
    public void setUp() throws Exception {
        MainActivityTest.newProcess();
    }

    /** The link loaded by the article page that is on screen. */
    private static String articleOnScreen(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.news_view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The page whose left edge equals the pager's scroll offset is the one in view; pages
            // the pager keeps off screen are skipped.
            if (page.getLeft() == pager.getScrollX()) {
                return shadowOf((WebView) page.findViewById(R.id.news_page_fragment_web_view)).getLastLoadedUrl();
            }
        }
        // Null while no page lines up with the scroll offset.
        return null;
    }

    @Test
    public void newsHeaderListsNewsThatOpenAsArticlesToShare() throws Exception {
        MainActivity main = MainActivityTest.startMain();
        // Menu item 100 is hidden on the main screen and becomes visible on the article screen, as
        // checked below.
        assertFalse("no share on the main screen", ((Toolbar) main.findViewById(R.id.main_toolbar)).getMenu().findItem(100).isVisible());
        RecyclerView grid = main.findViewById(R.id.main_recycler);
        // The grid is scrolled to its end so the news item there is laid out and can be clicked.
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        click(main, "Nowy most otwarty dla ruchu");
        assertEquals("NEWS", screen(main));
        // The pager opens at the tapped news, the first article.
        assertTrue(drawnUntil(main, () -> (NEWS + "1.html").equals(articleOnScreen(main))));
        back(main);

        click(main, main.getString(R.string.hot_news));
        assertEquals("NEWS_LIST", screen(main));
        Screen.show(main, "news-list");
        assertTrue(shows(main, "Koncert na rynku w sobot\u0119"));
        click(main, "Zima przysz\u0142a wcze\u015bniej");
        assertEquals("NEWS", screen(main));
        // The second news in the list opens the pager at index 1.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.news_view_pager)).getCurrentItem());
        assertTrue(drawnUntil(main, () -> (NEWS + "2.html").equals(articleOnScreen(main))));

        assertTrue(((Toolbar) main.findViewById(R.id.main_toolbar)).getMenu().findItem(100).isVisible());
        shadowOf(main).clickMenuItem(100);
        // Sharing goes through a chooser that wraps an ACTION_SEND with the link as text and the
        // title as subject.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(NEWS + "2.html", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Zima przysz\u0142a wcze\u015bniej", send.getStringExtra(Intent.EXTRA_SUBJECT));

        // the list again from the menu, another news: the article screen is reused at that news
        Fragment article = fragment(main, "NEWS");
        // Menu item 5 leads back to the news list here.
        shadowOf(main).clickMenuItem(5);
        click(main, "Koncert na rynku w sobot\u0119");
        // The same fragment instance is moved to the new news rather than replaced.
        assertSame(article, fragment(main, "NEWS"));
        assertTrue(drawnUntil(main, () -> (NEWS + "3.html").equals(articleOnScreen(main))));
    }

    @Test
    public void theFirstNewsCountsAsReadAndALinkNoAppOpensIsDropped() throws Exception {
        MainActivity main = MainActivityTest.startMain();
        shadowOf(main).clickMenuItem(5);
        click(main, "Nowy most otwarty dla ruchu");
        assertTrue(drawnUntil(main, () -> (NEWS + "1.html").equals(articleOnScreen(main))));
        // Opening the first news logs a READ event with its link under the FirebaseHelper tag.
        assertTrue(ShadowLog.getLogsForTag("FirebaseHelper").stream()
                .anyMatch(log -> log.msg.equals("event NEWS / READ / " + NEWS + "1.html")));

        ViewPager pager = main.findViewById(R.id.news_view_pager);
        assertNoAppForLink(pager.getChildAt(0).findViewById(R.id.news_page_fragment_web_view));
    }

    @Test
    public void pushedArticleRecreatedStillHandlesItsLinks() throws Exception {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setAction("SHOW_NEWS").putExtra("URL", NEWS + "2.html");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, push).setup();
        // The push opens the SINGLE_NEWS screen.
        assertTrue(Host.waitFor(() -> "SINGLE_NEWS".equals(screen(controller.get())), 20000));
        // Recreation rebuilds the activity and its fragments; the article must still have
        // JavaScript on and still handle its links.
        controller.recreate();
        assertTrue(Host.waitFor(() -> "SINGLE_NEWS".equals(screen(controller.get())), 20000));
        WebView web = fragment(controller.get(), "SINGLE_NEWS").getView().findViewById(R.id.news_page_fragment_web_view);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertNoAppForLink(web);
    }

    /** A link the page shows, once loaded, whose scheme no installed app opens: nothing opens. */
    private static void assertNoAppForLink(WebView web) {
        // Progress 100 marks the page as loaded before the link is tried.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        // With this on, startActivity throws when no activity matches, so an intent for the
        // unknown scheme cannot appear to succeed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // True means the WebView does not load the link itself, and reaching the assert shows that
        // no ActivityNotFoundException escaped.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "nieznany://link"));
    }

    @Test
    public void shareSendsTheArticleSwipedTo() throws Exception {
        MainActivity main = MainActivityTest.startMain();
        shadowOf(main).clickMenuItem(5);
        click(main, "Zima przysz\u0142a wcze\u015bniej");
        ((ViewPager) main.findViewById(R.id.news_view_pager)).setCurrentItem(2);
        assertTrue(drawnUntil(main, () -> (NEWS + "3.html").equals(articleOnScreen(main))));

        shadowOf(main).clickMenuItem(100);
        // The shared link and subject follow the page swiped to, not the one that was tapped.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(NEWS + "3.html", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Koncert na rynku w sobot\u0119", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
