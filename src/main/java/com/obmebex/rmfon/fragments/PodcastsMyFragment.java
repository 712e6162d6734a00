/*
 * Shows the user's own podcasts as swipeable pages, one per podcast, with a tab strip above. The
 * podcast center is requested in onActivityCreated. resultPodcasts then builds the pager from
 * getMyPodcasts, sets every tab title to the regular font and opens the page given by
 * "ARG_CATEGORY". Selecting a tab bolds its title and unselecting it restores the regular face,
 * and each selected page sends a page view event carrying the podcast's title. setNewArguments
 * jumps to another page afterwards.
 */
package com.obmebex.rmfon.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.obmebex.rmfon.adapters.PodcastMyPagerAdapter;
import com.obmebex.rmfon.datacenter.PodcastsCenter;
import com.obmebex.rmfon.datacenter.StationsData;
import com.obmebex.rmfon.helpers.GemiusHelper;
import com.obmebex.rmfon.retrofit.model.Podcast;
import com.peldalin.R;

import java.util.List;

public class PodcastsMyFragment extends BaseRmfonFragment implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener
{
    /**
     * The user's podcasts in page order; filled in resultPodcasts and indexed by page position.
     */
    private List<Podcast> _podcasts;

    @BindView(R.id.categories_view_pager)
    ViewPager _pager;
    @BindView(R.id.categories_tab_layout)
    TabLayout _tabs;

    private PodcastMyPagerAdapter _categoriesAdapter;

    /**
     * Loaded from assets when the view is created, so they exist before any tab callback fires.
     */
    private Typeface _rmfFontNormal;
    private Typeface _rmfFontBold;

    private PodcastsCenter _podcastCenter;

    public static PodcastsMyFragment newInstance()
    {
        return new PodcastsMyFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_my_podcasts_categories, container, false);
        ButterKnife.bind(this, v);
        _rmfFontNormal = Typeface.createFromAsset(getContext().getAssets(), "fonts/RobotoCondensed-Regular.ttf");
        _rmfFontBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/RobotoCondensed-Bold.ttf");
        // listen to tabs and page using
        _tabs.addOnTabSelectedListener(this);
        _pager.addOnPageChangeListener(this);
        return v;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Answered through resultPodcasts, which fills the pager.
        _dataCenter.getPodcasts(this);
    }

    // Fragment lifecycle

    @Override
    public void onStart()
    {
        super.onStart();
    }


    @Override
    public void onStationsListLoaded(StationsData stationsData)
    {
        super.onStationsListLoaded(stationsData);

    }


    /**
     * Uses the same "ARG_CATEGORY" key as the first load, so the key carries a page index into the
     * user's podcast list; _pager must already be bound.
     */
    public void setNewArguments(Bundle b)
    {
        int _category = b.getInt("ARG_CATEGORY", 0);
        _pager.setCurrentItem(_category);
    }

    /**
     * Resets all tab titles to the regular face before any selection bolds one; only an
     * AppCompatTextView at index 1 of a tab is changed.
     */
    private void setTabsFont() {
        // custom fonts in tab titles are set by walking the tab layout's view hierarchy
        ViewGroup vg = (ViewGroup)_tabs.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup)vg.getChildAt(j);
            View tabViewChild = vgTab.getChildAt(1);
            if (tabViewChild instanceof AppCompatTextView) {
                ((TextView)tabViewChild).setTypeface(_rmfFontNormal, Typeface.NORMAL);
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab)
    {
        boldPage(tab.getPosition());
    }

    /**
     * The tab strip child is fetched directly by pos, so pos must lie within the tab count.
     */
    private void boldPage(int pos)
    {
        // custom fonts in tab titles are set by walking the tab layout's view hierarchy
        ViewGroup vg = (ViewGroup)_tabs.getChildAt(0);
        ViewGroup vgTab = (ViewGroup)vg.getChildAt(pos);
        View tabViewChild = vgTab.getChildAt(1);
        if (tabViewChild instanceof AppCompatTextView) {
            ((TextView)tabViewChild).setTypeface(_rmfFontBold, Typeface.NORMAL);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab)
    {
        // Undoes boldPage for the tab being left, keeping a single bold title.
        ViewGroup vg = (ViewGroup)_tabs.getChildAt(0);
        ViewGroup vgTab = (ViewGroup)vg.getChildAt(tab.getPosition());
        View tabViewChild = vgTab.getChildAt(1);
        if (tabViewChild instanceof AppCompatTextView) {
            ((TextView)tabViewChild).setTypeface(_rmfFontNormal, Typeface.NORMAL);
        }
    }

    /**
     * No change is needed, as the reselected title is already bold.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab)
    {}

    @Override
    public void resultPodcasts(PodcastsCenter podcastsCenter)
    {
        // save data in local/global variable
        _podcastCenter = podcastsCenter;
        _podcasts = _podcastCenter.getMyPodcasts();
        // Each podcast becomes one page, held as a child fragment of this fragment.
        _categoriesAdapter = new PodcastMyPagerAdapter(getChildFragmentManager(), _podcasts);
        _pager.setAdapter(_categoriesAdapter);
        // A missing key gives 0, the first podcast; the arguments themselves must be present,
        // since they are read without a null check.
        int _category = getArguments().getInt("ARG_CATEGORY", 0);
        setTabsFont();
        // Selecting page 0 when it is already current fires no onPageSelected, so its event is
        // sent here. An empty _podcasts list (podcasts failed to load) has no page 0.
        if (_category == 0 && !_podcasts.isEmpty())
            GemiusHelper.sendPageViewEvent(getContext(), "CATEGORIES_MY_PODCAST - " + _podcasts.get(_category).getTitle());
        _pager.setCurrentItem(_category);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels)
    {
        // do nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPageSelected(final int position)
    {
        // Example: with podcasts titled A and B, swiping to position 1 sends
        // "CATEGORIES_MY_PODCAST - B".
        GemiusHelper.sendPageViewEvent(getContext(), "CATEGORIES_MY_PODCAST - " + _podcasts.get(position).getTitle());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPageScrollStateChanged(final int state)
    {
        // do nothing
    }
}
