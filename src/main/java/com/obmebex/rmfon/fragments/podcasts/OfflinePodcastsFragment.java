/*
 * Lists downloaded podcast episodes. When the view is created, it asks the data center for the
 * offline podcast center and passes itself as the callback. offlinePodcastCenter then takes the
 * episodes of the podcast with a fixed downloaded-category id and builds the recycler from them.
 * Taps reach clickElement: tag 6 opens the episode menu, and tag 5 opens the podcast player for
 * that episode. PodcastCenterEvents for listened, download start, downloaded and removed make the
 * adapter redraw.
 */
package com.obmebex.rmfon.fragments.podcasts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obmebex.rmfon.activities.IRmfClickListener;
import com.obmebex.rmfon.adapters.PodcastEpisodesRecyclerAdapter;
import com.obmebex.rmfon.datacenter.IOfflinePodcastCenterCallback;
import com.obmebex.rmfon.datacenter.PodcastsCenter;
import com.obmebex.rmfon.events.PodcastCenterEvent;
import com.obmebex.rmfon.fragments.BaseRmfonFragment;
import com.obmebex.rmfon.retrofit.model.Episode;
import com.obmebex.rmfon.retrofit.model.Podcast;
import com.peldalin.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OfflinePodcastsFragment extends BaseRmfonFragment implements IRmfClickListener, IOfflinePodcastCenterCallback {

    private static final String TAG = "OfflinePodcastsFragment";

    @BindView(R.id.episodes_list_recycler)
    RecyclerView _recycler;
    @BindView(R.id.episodes_list_progress)
    View _progress;

    private PodcastEpisodesRecyclerAdapter _adapter;
    private List<Episode> _episodes;

    PodcastsCenter _podcastCenter;

    public static OfflinePodcastsFragment newInstance() {
        return new OfflinePodcastsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_podcast_my_episodes_list, container, false);
        ButterKnife.bind(this, view);

        // The spinner is hidden at once; the list appears only when offlinePodcastCenter is called
        // back.
        _progress.setVisibility(View.GONE);

        _dataCenter.getOfflinePodcastsCenter(this);

        return view;
    }

    private void createRecycler() {
        // The adapter is given the same list object held in _episodes, so the podcast's later
        // changes to it show after notifyDataSetChanged.
        _adapter = new PodcastEpisodesRecyclerAdapter(
                _episodes,
                this,
                true,
                true
        );

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        DividerItemDecoration decoration = new DividerItemDecoration(_recycler.getContext(),
                layoutManager.getOrientation());

        // Dividers follow the layout manager's orientation.
        _recycler.addItemDecoration(decoration);
        _recycler.setHasFixedSize(true);
        _recycler.setLayoutManager(layoutManager);
        _recycler.setAdapter(_adapter);
    }

    @Override
    protected boolean onNoInternet() {
        return false;
    }

    @Override
    public void clickElement(int tag, Object data) {
        // Clicks are ignored while the fragment has no navigation activity.
        if (_navigationActivity != null) {
            if (tag == 6) {
                // show the episode menu
                _navigationActivity.showEpisodeMenu(null, ((Episode) data).getId());
            } else if (tag == 5) {
                // play the downloaded episode
                _navigationActivity.showPodcastPlayer("podcast-category-downloaded-android-app_91909", ((Episode) data).getGuid(), true);
            }
        }
    }

    /**
     * Keeps the center and reads the downloaded podcast. Its id string must match the one passed
     * to the player in clickElement.
     */
    @Override
    public void offlinePodcastCenter(PodcastsCenter cent) {
        _podcastCenter = cent;

        Podcast podcast = cent.getPodcastById("podcast-category-downloaded-android-app_91909");
        if (podcast != null)
            _episodes = podcast.getEpisodes();

        createRecycler();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPodcastCenterEvent(PodcastCenterEvent event) {
        if (event.getCategory() == PodcastCenterEvent.EventCategory.LISTENED ||
                event.getCategory() == PodcastCenterEvent.EventCategory.START_DOWNLOAD ||
                event.getCategory() == PodcastCenterEvent.EventCategory.DOWNLOADED ||
                event.getCategory() == PodcastCenterEvent.EventCategory.REMOVED) {
            _adapter.notifyDataSetChanged();
        }
    }
}
