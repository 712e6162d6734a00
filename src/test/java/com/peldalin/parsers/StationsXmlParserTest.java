/*
 * Feeds StationsXmlParser documents built from a fixed stations block plus a categories section
 * chosen by each test. The helper installs the parsed stations in the data store, and the
 * assertions then look stations up by id there. The tests cover attribute reading, dropping ids
 * that match no station, sharing one news object between categories, stopping at a category with a
 * non-numeric id, and tags written with no whitespace between them.
 */
package com.peldalin.parsers;

import com.peldalin.OldHost;
import com.peldalin.classes.DataCenter;
import com.peldalin.classes.RMFonApplication;
import com.peldalin.dataobjects.Category;
import com.peldalin.dataobjects.News;
import com.peldalin.dataobjects.Station;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** The station XML of the older app's start-up. */
@RunWith(RobolectricTestRunner.class)
public class StationsXmlParserTest {

    /**
     * Station 1 lists similar ids 2 and 9, and 9 matches no station. The string leaves the
     * categories element open so each test appends its own categories and parse closes the
     * document.
     */
    private static final String STATIONS = "<mobile><stations>"
            + "<station id=\"1\" name=\"Jeden\" stream_aac=\"http://a/1\" stream_mp3=\"http://m/1\" similary=\"2,9\" adv_id=\"11\"/>\n"
            + "<station id=\"2\" name=\"Dwa\" stream_aac=\"http://a/2\" stream_mp3=\"http://m/2\" similary=\"1\" adv_id=\"12\"/>\n"
            + "</stations>\n<categories>\n";

    private DataCenter _data;

    @Before
    public void setUp() throws Exception {
        OldHost.freshProcess();
        _data = RMFonApplication.getData();
    }

    private StationsXmlParser parse(String categories) {
        // The categories passed in are wrapped with the closing tags, then parsed, and the
        // stations go into the data store so station(id) finds them.
        StationsXmlParser parser = new StationsXmlParser(STATIONS + categories + "</categories>\n</mobile>");
        parser.parse();
        _data.setStations(parser.getStations());
        return parser;
    }

    private Station station(int id) {
        // The store's lookup result is cast to Station.
        return (Station) _data.getStations().get(id);
    }

    @Test
    public void readsStationsAndCategoriesWithSharedNews() throws Exception {
        StationsXmlParser parser = parse(
                "<category id=\"4\" name=\"Pop\" english=\"Pop\" bg_color=\"#112233\" stations=\"2,1,7\">\n"
                + "<new track_id=\"a\" cover=\"http://c/a\" title=\"T\" artist=\"A\" hook=\"http://h/a\" stations=\"1\"/>\n"
                + "<new track_id=\"b\" cover=\"http://c/b\" title=\"U\" artist=\"B\" hook=\"http://h/b\" stations=\"2,1\"/>\n"
                + "</category>\n"
                + "<category id=\"5\" name=\"Rock\" english=\"Rock\" bg_color=\"#445566\" stations=\"1\">\n"
                + "<new track_id=\"b\" cover=\"http://c/b\" title=\"U\" artist=\"B\" hook=\"http://h/b\" stations=\"2,1\"/>\n"
                + "</category>\n"
                + "<category id=\"6\" name=\"Pusta\" english=\"Empty\" bg_color=\"#000000\" stations=\"\"/>\n");

        Station one = station(1);
        assertEquals(Arrays.asList("Jeden", "http://a/1", "http://m/1", "11"),
                Arrays.asList(one.getName(), one.getAacUrl(), one.getMp3Url(), one.getPageId()));
        // Ids of stations the XML lacks are left out.
        assertEquals(Collections.singletonList(station(2)), one.getSimilaryStations());

        List<Category> categories = parser.getCategories();
        // The category with an empty stations attribute still counts, giving three.
        assertEquals(3, categories.size());
        Category pop = categories.get(0);
        assertEquals(Arrays.asList(4, "Pop", "#112233"), Arrays.asList(pop.getId(), pop.getName(), pop.getColor()));
        // Pop lists ids 2, 1 and 7; 7 matches no station, so two stations remain in the XML order.
        assertEquals(Arrays.asList(station(2), station(1)), pop.getStations());
        News b = pop.getNews().get(1);
        // toString joins artist and title as "B - U".
        assertEquals(Arrays.asList("B - U", "http://h/b", "http://c/b"), Arrays.asList(b.toString(), b.getMediaUrl(), b.getCoverUrl()));
        assertEquals(Arrays.asList(station(2), station(1)), b.getStationsWherePlay());
        // A news item in two categories is one object, so its cover loads once.
        assertSame(b, categories.get(1).getNews().get(0));
        // Only the distinct track ids a and b are stored, so two news items, though b appears in
        // two categories.
        assertEquals(2, _data.getNews().size());
        // An empty stations attribute and no child tags give empty lists, not null.
        assertEquals(Collections.emptyList(), categories.get(2).getNews());
        assertEquals(Collections.emptyList(), categories.get(2).getStations());
    }

    @Test
    public void badCategoryIdEndsTheWalkKeepingWhatWasRead() throws Exception {
        StationsXmlParser parser = parse(
                "<category id=\"4\" name=\"Pop\" english=\"Pop\" bg_color=\"#112233\" stations=\"1\"/>\n"
                + "<category id=\"x\" name=\"Zla\" english=\"Bad\" bg_color=\"#112233\" stations=\"2\"/>\n"
                + "<category id=\"5\" name=\"Rock\" english=\"Rock\" bg_color=\"#445566\" stations=\"2\"/>\n");
        // The category with id "x" stops the walk: Pop before it is kept and Rock after it is
        // never read. Both stations, parsed earlier, are unaffected.
        assertEquals(2, parser.getStations().size());
        assertEquals(1, parser.getCategories().size());
        assertEquals("Pop", parser.getCategories().get(0).getName());
    }

    @Test
    public void categoriesWrittenWithoutSpacesBetweenTagsAreAllRead() throws Exception {
        // One category is self-closing and the other has an explicit end tag, with nothing between
        // the tags.
        StationsXmlParser parser = parse("<category id=\"4\" name=\"Pop\" english=\"Pop\" bg_color=\"#112233\" stations=\"1\"/>"
                + "<category id=\"5\" name=\"Rock\" english=\"Rock\" bg_color=\"#445566\" stations=\"2\"></category>");
        assertEquals(2, parser.getCategories().size());
        assertEquals(Arrays.asList(station(2)), parser.getCategories().get(1).getStations());
    }

    @Test
    public void stationWithoutSimilarIdsHasNoSimilarStations() throws Exception {
        // Parsed without the data store. An empty similary attribute gives an empty list rather
        // than an entry for a blank id.
        StationsXmlParser parser = new StationsXmlParser("<mobile><stations><station id=\"3\" name=\"Trzy\" similary=\"\"/></stations></mobile>");
        parser.parse();
        assertEquals(Collections.emptyList(), ((Station) parser.getStations().get(3)).getSimilaryStations());
    }
}
