/*
 * Shows podcast categories as swipeable pages with a tab strip above them. onActivityCreated asks
 * the data center for podcasts. resultPodcasts then builds the pager from the center's category
 * list, resets every tab title to the regular font and opens the page named by the "ARG_CATEGORY"
 * argument. The tab listener bolds the selected title and returns the unselected one to regular,
 * while the page listener sends one page view event per selected category to GemiusHelper.
 * setNewArguments moves to another category later, which again goes through the page listener.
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
import com.obmebex.rmfon.adapters.PodcastCategoriesPagerAdapter;
import com.obmebex.rmfon.data.PodcastCategory;
import com.obmebex.rmfon.datacenter.PodcastsCenter;
import com.obmebex.rmfon.datacenter.StationsData;
import com.obmebex.rmfon.helpers.GemiusHelper;
import com.peldalin.R;

import java.util.List;

public class PodcastsCategoriesFragment extends BaseRmfonFragment implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener
{
    /**
     * Filled in resultPodcasts; page positions index straight into it, so onPageSelected expects
     * it to be loaded.
     */
    private List<PodcastCategory> _categories;

    @BindView(R.id.categories_view_pager)
    ViewPager _pager;
    @BindView(R.id.categories_tab_layout)
    TabLayout _tabs;

    private PodcastCategoriesPagerAdapter _categoriesAdapter;

    /**
     * Both typefaces are loaded in onCreateView, before resultPodcasts or any tab callback uses
     * them.
     */
    private Typeface _rmfFontNormal;
    private Typeface _rmfFontBold;

    private PodcastsCenter _podcastCenter;

    public static PodcastsCategoriesFragment newInstance()
    {
        return new PodcastsCategoriesFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_categories, container, false);
        ButterKnife.bind(this, v);
        _rmfFontNormal = Typeface.createFromAsset(getContext().getAssets(), "fonts/RobotoCondensed-Regular.ttf");
        _rmfFontBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/RobotoCondensed-Bold.ttf");
        // listen to tabs and page using
        _tabs.addOnTabSelectedListener(this);
        _pager.addOnPageChangeListener(this);
        return v;
    }
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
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
        // The reply arrives in resultPodcasts, which builds the pager.
        _dataCenter.getPodcasts(this);
    }

    // Fragment lifecycle

    @Override
    public void onStart()
    {
        super.onStart();
    }


    @Override
    public void onResume()
    {
        super.onResume();
    }



    @Override
    public void onStationsListLoaded(StationsData stationsData)
    {
        super.onStationsListLoaded(stationsData);

    }


    /**
     * Needs the view to exist since it uses _pager; a missing key selects page 0, and selecting
     * the page already shown sends no new page view event.
     */
    public void setNewArguments(Bundle b)
    {
        int _category = b.getInt("ARG_CATEGORY", 0);
        _pager.setCurrentItem(_category);
    }

    /**
     * Assumes the tab layout's first child holds one view group per tab and that each tab's second
     * child is its title; children of other types are left as they are.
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
     * pos must be a valid tab index, because the strip child is fetched directly by it.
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
        // Mirror of boldPage: the title of the tab being left goes back to the regular face, so
        // only one title is bold at a time.
        ViewGroup vg = (ViewGroup)_tabs.getChildAt(0);
        ViewGroup vgTab = (ViewGroup)vg.getChildAt(tab.getPosition());
        View tabViewChild = vgTab.getChildAt(1);
        if (tabViewChild instanceof AppCompatTextView) {
            ((TextView)tabViewChild).setTypeface(_rmfFontNormal, Typeface.NORMAL);
        }
    }

    /**
     * Nothing changes, since a reselected tab is already bold.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab)
    {}

    @Override
    public void resultPodcasts(PodcastsCenter podcastsCenter)
    {
        // save data in local/global variable
        _podcastCenter = podcastsCenter;
        _categories = _podcastCenter.getCategories();
        // Category pages are child fragments of this one, held by its child fragment manager.
        _categoriesAdapter = new PodcastCategoriesPagerAdapter(getChildFragmentManager(), _categories);
        _pager.setAdapter(_categoriesAdapter);
        // getArguments is read without a null check, so arguments must be set on the fragment;
        // they also pick the first category shown.
        int _category = getArguments().getInt("ARG_CATEGORY", 0);
        setTabsFont();
        // Page 0 is already current, so setCurrentItem(0) fires no onPageSelected and the event is
        // sent here instead. Other indexes get it from onPageSelected. An empty category list
        // (podcasts failed to load) has no page 0.
        if (_category == 0 && !_categories.isEmpty())
            GemiusHelper.sendPageViewEvent(getContext(), "CATEGORIES_PODCASTS - " + _categories.get(_category).name);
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
        // Example: selecting position 2 sends "CATEGORIES_PODCASTS - " followed by the name of
        // _categories.get(2).
        GemiusHelper.sendPageViewEvent(getContext(), "CATEGORIES_PODCASTS - " + _categories.get(position).name);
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
