/*
 * Tabbed screen of station categories. The base class's station request delivers StationsData,
 * whose category list feeds a pager adapter, and the pager then opens on the index from
 * ARG_CATEGORY. Tab titles are restyled by walking the TabLayout's child views: regular for every
 * tab, bold for the selected one. Each page change sends a page view named after its category.
 * setNewArguments moves the pager without rebuilding it.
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
import com.obmebex.rmfon.adapters.CategoriesPagerAdapter;
import com.obmebex.rmfon.classes.PrilavelList;
import com.obmebex.rmfon.data.Category;
import com.obmebex.rmfon.datacenter.StationsData;
import com.obmebex.rmfon.helpers.GemiusHelper;
import com.peldalin.R;

public class CategoriesFragment extends BaseRmfonFragment implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    @BindView(R.id.categories_view_pager)
    ViewPager _pager;
    @BindView(R.id.categories_tab_layout)
    TabLayout _tabs;
    private CategoriesPagerAdapter _categoriesAdapter;
    private PrilavelList<Category> _categories;
    private Typeface _rmfFontNormal;
    private Typeface _rmfFontBold;

    public CategoriesFragment() {

    }

    public static CategoriesFragment newInstance() {
        return new CategoriesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categories, container, false);
        ButterKnife.bind(this, view);
        // Both typefaces are loaded from assets each time the view is created. The tab handlers
        // below need them before any tab is selected.
        _rmfFontNormal = Typeface.createFromAsset(getContext().getAssets(), "fonts/RobotoCondensed-Regular.ttf");
        _rmfFontBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/RobotoCondensed-Bold.ttf");
        _tabs.addOnTabSelectedListener(this);
        _pager.addOnPageChangeListener(this);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onStationsListLoaded(StationsData stations) {
        super.onStationsListLoaded(stations);
        // The list must have at least one entry, because index 0 is read below whenever
        // ARG_CATEGORY is absent.
        _categories = stations.getCategories();
        _categoriesAdapter = new CategoriesPagerAdapter(getChildFragmentManager(), _categories);
        _pager.setAdapter(_categoriesAdapter);
        // Needs an arguments bundle. A missing ARG_CATEGORY means index 0, the first category.
        int category = getArguments().getInt("ARG_CATEGORY", 0);
        setTabsFont();

        // ViewPager fires onPageSelected only when the new index differs from its current one, and
        // a new adapter starts at 0. So index 0 has to be reported here by hand. For index 2,
        // setCurrentItem(2) triggers onPageSelected(2), which sends the page view itself.
        if (category == 0) {
            GemiusHelper.sendPageViewEvent(getContext(), "CATEGORIES - " + _categories.get(category).getName());
        }
        _pager.setCurrentItem(category);
    }

    @Override
    public void setNewArguments(Bundle args) {
        // Only moves the pager. The adapter and categories stay as loaded, so the index must fall
        // within the current list, and the view must already be bound.
        int category = args.getInt("ARG_CATEGORY", 0);
        _pager.setCurrentItem(category);
    }

    private void setTabsFont() {
        // Child 0 of the TabLayout holds the tab views. Child 1 of each tab view is expected to be
        // the title text, and any other view type is skipped.
        ViewGroup vg = (ViewGroup) _tabs.getChildAt(0);
        for (int i = 0; i < vg.getChildCount(); i++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(i);
            View tabChild = vgTab.getChildAt(1);
            if (tabChild instanceof AppCompatTextView) {
                ((TextView) tabChild).setTypeface(_rmfFontNormal, Typeface.NORMAL);
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Bolds the newly selected tab. onTabUnselected switches the previous tab back to the
        // regular typeface.
        boldPage(tab.getPosition());
    }

    private void boldPage(int position) {
        ViewGroup vgTab = (ViewGroup) ((ViewGroup) _tabs.getChildAt(0)).getChildAt(position);
        View tabChild = vgTab.getChildAt(1);

        if (tabChild instanceof AppCompatTextView) {
            ((TextView) tabChild).setTypeface(_rmfFontBold, Typeface.NORMAL);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        ViewGroup vgTab = (ViewGroup) ((ViewGroup) _tabs.getChildAt(0)).getChildAt(tab.getPosition());
        View tabChild = vgTab.getChildAt(1);
        if (tabChild instanceof AppCompatTextView) {
            ((TextView) tabChild).setTypeface(_rmfFontNormal, Typeface.NORMAL);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Looks up the category by page position, so page order must match the _categories list
        // given to the adapter.
        GemiusHelper.sendPageViewEvent(getContext(), "CATEGORIES - " + _categories.get(position).getName());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
