/*
 * Shows the podcasts of one category as a grid, with the category chosen by the integer index in
 * ARG_PODCAST_CATEGORY. onCreateView reads the column count and that index, onActivityCreated
 * requests podcasts through the inherited data center, and resultPodcasts takes the category at
 * the index and builds the grid. Tapping a podcast opens its episodes through the host's
 * navigation, and SUBSCRIBED events rebuild the page at index 0 from the center's current category
 * list.
 */
package com.obmebex.rmfon.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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
import com.obmebex.rmfon.adapters.PodcastCategoryRecyclerAdapter;
import com.obmebex.rmfon.data.PodcastCategory;
import com.obmebex.rmfon.datacenter.PodcastsCenter;
import com.obmebex.rmfon.events.PodcastCenterEvent;
import com.obmebex.rmfon.retrofit.model.Podcast;
import com.obmebex.rmfon.ui.views.GridSpacingItemDecoration;
import com.peldalin.R;
import com.thefinestartist.utils.content.Res;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PodcastCategoryPageFragment extends BaseRmfonFragment implements IRmfClickListener {
    /**
     * Index into PodcastsCenter.getCategories(); 0 when the argument is absent, and page 0 is the
     * one refreshed on subscription changes.
     */
    int _category;
    /**
     * Replaced in onCreateView by the columns integer resource, so the default 2 only holds before
     * that.
     */
    int _columns = 2;
    List<Podcast> _podcasts;
    PodcastCategoryRecyclerAdapter _adapter;
    PodcastsCenter _podcastCenter;
    PodcastCategory _podcastCategory;
    @BindView(R.id.category_page_recycler)
    RecyclerView _recycler;
    @BindView(R.id.category_page_progress)
    View _progress;
    @BindView(R.id.category_page_message)
    TextView _message;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this._columns = getResources().getInteger(R.integer.columns);
        View v = inflater.inflate(R.layout.fragment_category_page, container, false);
        ButterKnife.bind(this, v);
        _category = getArguments().getInt("ARG_PODCAST_CATEGORY", 0);
        return v;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        _dataCenter.getPodcasts(this);
    }

    private void createRecycler() {

        // The adapter receives this fragment as its IRmfClickListener, so taps arrive in
        // clickElement.
        _adapter = new PodcastCategoryRecyclerAdapter(_podcastCategory.getPodcasts(), this);
        GridLayoutManager grid = new GridLayoutManager(getContextByVersion(), _columns);
        _recycler.setLayoutManager(grid);
        _recycler.setItemAnimator(new DefaultItemAnimator());
        // The decoration gets the same span count as the layout manager, with the recycler_margins
        // dimension in pixels as spacing.
        int spanCount = _columns;
        int spacing = Res.getDimensionPixelSize(R.dimen.recycler_margins);
        _recycler.setHasFixedSize(true);
        _recycler.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, true));
        _recycler.setAdapter(_adapter);
        _progress.setVisibility(View.GONE);
        // An empty category shows the message carried by that category instead of a blank grid.
        if (_adapter.getItemCount() == 0) {
            _message.setText(_podcastCategory.message);
            _message.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void clickElement(int type, Object data) {
        // Taps are dropped when the host gave no navigation; data is cast to Podcast, so the
        // adapter must pass a Podcast.
        if (_navigationActivity != null) {
            Podcast podcast = (Podcast)data;
            _navigationActivity.showPodcastEpisodes(podcast);
        }
    }

    @Override
    public void resultPodcasts(PodcastsCenter dataCenter) {
        super.resultPodcasts(dataCenter);
        // An index beyond the category list throws inside the try, which prints the trace and
        // leaves the progress view showing.
        try {
            _podcastCenter = dataCenter;
            _podcastCategory = _podcastCenter.getCategories().get(_category);
            createRecycler();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPodcastCenterEvent(PodcastCenterEvent event) {
        // Only subscription changes on page 0 rebuild the list, with a new adapter over the
        // category fetched again; unlike createRecycler, this path also hides the message when the
        // list is not empty.
        if (event.getCategory() == PodcastCenterEvent.EventCategory.SUBSCRIBED) {
            if (_category == 0) {
                _podcastCategory = _podcastCenter.getCategories().get(_category);
                _adapter = new PodcastCategoryRecyclerAdapter(_podcastCategory.getPodcasts(), this);
                _recycler.setAdapter(_adapter);
                if (_adapter.getItemCount() == 0) {
                    _message.setText(_podcastCategory.message);
                    _message.setVisibility(View.VISIBLE);
                } else {
                    _message.setVisibility(View.GONE);
                }
            }
        }
    }
}
