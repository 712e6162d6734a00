/*
 * Builds the start screen as a grid of section headers, each followed by a few stations, podcasts
 * or news items. Data arrives through a chain of callbacks in a fixed order: resultStationsList
 * stores the stations and requests the news, resultNewses stores them and requests the podcasts,
 * and resultPodcasts fills the list and hides the progress view. All sections live in one element
 * list created in onCreate, handed to the adapter in onCreateView and refilled in place by
 * createElements. Taps come back through clickElement with a numeric code choosing the screen to
 * open.
 */
package com.obmebex.rmfon.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obmebex.rmfon.activities.IRmfClickListener;
import com.obmebex.rmfon.adapters.MainRecyclerAdapter;
import com.obmebex.rmfon.classes.PrilavelList;
import com.obmebex.rmfon.data.Category;
import com.obmebex.rmfon.data.News;
import com.obmebex.rmfon.data.PodcastCategory;
import com.obmebex.rmfon.data.SectionHeader;
import com.obmebex.rmfon.data.Station;
import com.obmebex.rmfon.data.Track;
import com.obmebex.rmfon.datacenter.PodcastsCenter;
import com.obmebex.rmfon.datacenter.StationsData;
import com.obmebex.rmfon.retrofit.model.Podcast;
import com.obmebex.rmfon.ui.decorations.ListSpacingDecoration;
import com.obmebex.rmfon.ui.interfaces.IRecyclerElement;
import com.peldalin.R;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends BaseRmfonFragment implements  IRmfClickListener {
    private static final String TAG = "MainFragment";

    @BindView(R.id.main_progress) View _progress;
    @BindView(R.id.main_recycler) RecyclerView _recycler;

    private MainRecyclerAdapter _adapter;

    /**
     * Created in onCreate so it exists before onCreateView gives it to the adapter; afterwards it
     * is only cleared and refilled, never reassigned.
     */
    private List<IRecyclerElement> _recyclerElements;
    private StationsData _stationsData;
    private PodcastsCenter _podcastCenter;

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    /**
     * Items per row, from R.integer.columns; it also caps how many stations, podcasts and news
     * each section shows.
     */
    private int _columns = 2;
    private List<News> _newses;

    public MainFragment() { }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _columns = getResources().getInteger(R.integer.columns);
        _gemiusName = "Start";
        _recyclerElements = new ArrayList<>();
    }

    @Override public void resultStationsList(StationsData stationsData) {
        super.resultStationsList(stationsData);

        _dataCenter.getNewses(this);

        _stationsData = stationsData;
    }

    @Override public void resultNewses(PrilavelList<News> newses) {
        super.resultNewses(newses);
        _newses = newses;

        _dataCenter.getPodcasts(this);
    }

    @Override public void resultPodcasts(PodcastsCenter podcastCenter) {
        super.resultPodcasts(podcastCenter);
        _podcastCenter = podcastCenter;
        createRecycler();
    }

    @Override public void onPause() {
        super.onPause();
    }

    @Override public void onResume() {
        super.onResume();
    }

    /**
     * If the data has not loaded yet, createElements hits a null field after clearing the list,
     * and the exception is caught and printed, leaving the list empty.
     */
    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            createElements();
            _adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows only categories flagged for the main page with at least one station, each as a header
     * plus up to _columns stations. The podcast section goes just before the second shown
     * category, so it is absent when fewer than two categories qualify. A hot-news header and up
     * to _columns news close the list.
     */
    private void createElements() {
        try {
            // Records stations already shown by ordinary categories so the all-stations section
            // can skip them.
            PrilavelList<Station> firstStations = new PrilavelList<>(8);
            _recyclerElements.clear();
            int i = 0;

            for (Category category : _stationsData.getCategories()) {

                if(true == category.getMainPage().booleanValue() && category.getStations().size() >= 1){

                    // podcast section goes right after the first shown category
                    if(i == 1) {
                        addPodcastSection(_recyclerElements);
                    }

                    String name = category.getName().toUpperCase();

                    boolean allStation = false;
                    // The all-stations category gets its size in the title, e.g. 40 stations gives
                    // "NAME (40)", and is filtered against stations recorded by categories before
                    // it.
                    if(category.getId().equals("wszystkie-stacje")) {
                        allStation = true;
                        name = String.format("%s (%d)", name, category.getStations().size());
                    }
                    _recyclerElements.add(new SectionHeader(name, category.getId()));

                    addStations(category.getStations(), _recyclerElements, firstStations, allStation == false);

                    i++;
                }
            }
            _recyclerElements.add(new SectionHeader(getString(R.string.hot_news), "rmf-hot-news"));
            i = 0;
            // With 2 columns, i reaches 1 after the second news and the loop stops there.
            for (News news : _newses) {
                _recyclerElements.add(news);
                if (i + 1 == _columns) {
                    break;
                }
                i++;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Appends up to _columns stations. In exclude mode each appended station is also recorded;
     * otherwise stations already recorded are skipped without counting toward the limit. With 2
     * columns and stations A, B, C, exclude mode records and shows A and B; if A was recorded
     * earlier, the other mode shows B and C.
     */
    private void addStations(PrilavelList<Station> stations, List<IRecyclerElement> recyclerElements, PrilavelList<Station> excludeStations, boolean exclude){
        int i = 0;

        for (Station station : stations) {
            if(true == exclude){
                excludeStations.add(station);
            }else {
                //sprawdze czy dana stacja jest juz użyta
                Station findStation = excludeStations.findById(station.getId());
                if(findStation != null){
                    continue;
                }
            }

            _recyclerElements.add(station);

            if (i + 1 == _columns) {
                break;
            }
            i++;
        }
    }

    /**
     * Last step of the loading chain: fill the list, redraw, then hide the progress view.
     */
    private void createRecycler(){

        createElements();
        _adapter.notifyDataSetChanged();

        _progress.setVisibility(View.GONE);
    }

    /**
     * Adds a podcast header and up to _columns podcasts: the subscribed ones if any, otherwise the
     * "Najpopularniejsze" category when the podcast center has it; with neither, nothing is added.
     * Exceptions are printed and skipped.
     */
    private void addPodcastSection(List<IRecyclerElement> elements){
        try {
            List<Podcast> subscribedPodcasts = _podcastCenter.getSubscribedPodcasts();

            if (subscribedPodcasts.size() > 0) {
                _recyclerElements.add(new SectionHeader("PODCASTY", getString(R.string.podcast_category_subscribed), false, true));
                int maxSize = Math.min(_columns, subscribedPodcasts.size());

                for (int i = 0; i < maxSize; i++) {
                    _recyclerElements.add(subscribedPodcasts.get(i));
                }
            } else {
                PodcastCategory mostPopularCategory = _podcastCenter.findCategoryByName("Najpopularniejsze");

                if(mostPopularCategory != null){
                    _recyclerElements.add(new SectionHeader("PODCASTY", "Najpopularniejsze", false, true));

                    int maxSize = Math.min(_columns, mostPopularCategory.getPodcasts().size());

                    for (int i = 0; i < maxSize; i++) {
                        _recyclerElements.add(mostPopularCategory.getPodcasts().get(i));
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main, container, false);

        ButterKnife.bind(this, v);

        _adapter = new MainRecyclerAdapter(_recyclerElements, this);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), _columns);
        // Headers take a whole row and every other item one cell; with 2 columns a header fills
        // its row and the next two stations share the row below.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override public int getSpanSize(int position) {
                return (_adapter.isHeader(position))
                        ? _columns : 1;
            }
        });
        _recycler.setHasFixedSize(false);
        _recycler.setLayoutManager(layoutManager);
        _recycler.setAdapter(_adapter);

        _recycler.addItemDecoration(new ListSpacingDecoration(getContext(), R.dimen.recycler_margins));

        return v;
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override public void onDetach() {
        super.onDetach();
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    @Override
    protected void updatePlayingData(SparseArray<Track> sparseArray) {
        super.updatePlayingData(sparseArray);

        if (_adapter != null) _adapter.notifyDataSetChanged();
    }

    /**
     * Code 1 carries a Pair of station value and category id, turned into a category index for the
     * player; 2 a news item; 3 a header id, where "rmf-hot-news" opens the news list and any other
     * id that category; 4 a podcast; 7 a podcast category action. Other codes, or taps with no
     * navigation activity, do nothing.
     */
    @Override public void clickElement(int code, Object data) {
        if(null != _navigationActivity) {
            if(1 == code){
                Pair<Integer, String> dataPair = (Pair)data;
                int categoryIndex = _stationsData.getCategoryIndex(dataPair.second);
                _navigationActivity.showPlayer(categoryIndex, dataPair.first, true);
            }else if(2 == code){
                _navigationActivity.showNews((News)data);
            }else if(3 == code){
                if(data.equals("rmf-hot-news")){
                    _navigationActivity.showNewsList();
                }else {
                   _navigationActivity.showCategory((String)data);
                }
            } else if(4 == code){
                Podcast podcast = (Podcast)data;
                _navigationActivity.showPodcastEpisodes(podcast);
            }else if(7 == code){
                String action = (String)data;
                _navigationActivity.showPodcastsCategory(action);
            }
        }
    }

    @Override protected boolean onNoInternet() {
        return false;
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
