/*
 * Shows the stations of one category as a grid. onCreateView inflates the layout, binds the views
 * and reads which category to show from the arguments. The grid is built only when
 * onStationsListLoaded delivers the stations data, which also hides the progress view and shows
 * the category's message if it has no stations. Playing-track updates go to
 * StationsData.updateStationsTracks, CategoryUpdateEvent posts redraw the list for the matching
 * category, and tapping a card opens the player.
 */
package com.obmebex.rmfon.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obmebex.rmfon.activities.IRmfClickListener;
import com.obmebex.rmfon.adapters.CategoryRecyclerAdapter;
import com.obmebex.rmfon.classes.PrilavelList;
import com.obmebex.rmfon.data.Category;
import com.obmebex.rmfon.data.Station;
import com.obmebex.rmfon.data.Track;
import com.obmebex.rmfon.datacenter.StationsData;
import com.obmebex.rmfon.events.CategoryUpdateEvent;
import com.obmebex.rmfon.ui.views.GridSpacingItemDecoration;
import com.peldalin.R;
import com.thefinestartist.utils.content.Res;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CategoryPageFragment extends BaseRmfonFragment implements IRmfClickListener {
    @BindView(R.id.category_page_recycler) RecyclerView _recycler;
    @BindView(R.id.category_page_progress) View _progress;
    @BindView(R.id.category_page_message) TextView _message;

    /**
     * Position of the category in StationsData.getCategories(), not an id; a missing argument
     * yields 0 from Bundle.getInt, the first category.
     */
    int _category;
    CategoryRecyclerAdapter _adapter;
    PrilavelList<Station> _stations;
    /**
     * Grid column count, replaced by the R.integer.columns resource in onCreateView before any
     * grid is built.
     */
    int _columns = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        _columns = getResources().getInteger(R.integer.columns);

        View v = inflater.inflate(R.layout.fragment_category_page, container, false);
        _category = getArguments().getInt("ARG_CATEGORY");
        ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);


    }
    @Override
    public void onAttach(Context context) { super.onAttach(context); }

    @Override
    public void onStationsListLoaded(StationsData data) {
        super.onStationsListLoaded(data);
        // _category indexes the categories list directly, so it must lie within that list or get
        // throws.
        _stations = data.getCategories().get(_category).getStations();

        _adapter = new CategoryRecyclerAdapter(_stations, this);
        GridLayoutManager layoutManager = new GridLayoutManager(getContextByVersion(), _columns);
        _recycler.setLayoutManager(layoutManager);
        _recycler.setItemAnimator(new DefaultItemAnimator());
        int spanCount = _columns;
        int spacing = Res.getDimensionPixelSize(R.dimen.recycler_margins);
        boolean includeEdge = true;
        _recycler.setHasFixedSize(true);
        _recycler.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
        _recycler.setAdapter(_adapter);

        _progress.setVisibility(View.GONE);

        // An empty category shows its own message in place of the grid; the progress view is
        // hidden in both cases.
        if(_adapter.getItemCount() == 0){
            Category category = data.getCategories().get(_category);
            _message.setText(category.getMessage());
            _message.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void updatePlayingData(SparseArray<Track> track) {
        super.updatePlayingData(track);

        StationsData.updateStationsTracks(_adapter, track);
    }

    @Override
    public void clickElement(int code, Object data) {
        if (_navigationActivity != null) {
            // The adapter reports the tapped item as an Integer, passed to the player beside this
            // category's index; the code argument is not used.
            _navigationActivity.showPlayer(_category, (Integer)data, true);
        }
    }

    // EVENTBUS

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCategoryUpdate(CategoryUpdateEvent event){
        // Every subscribed page receives each event, so this check keeps other categories from
        // redrawing.
        if(event.get_category() == _category) {
            _adapter.notifyDataSetChanged();
        }
    }
}
