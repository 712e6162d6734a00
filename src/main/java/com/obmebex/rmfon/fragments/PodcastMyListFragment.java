/*
 * Shows the episodes of one podcast as a list and keeps that list current. The podcast arrives
 * wrapped with Parcels in the "ARG_PODCAST" argument and is unwrapped in onCreateView. Its
 * episodes fill the recycler straight away, so no loading wait is shown. onActivityCreated asks
 * the data center for podcasts, and resultPodcasts keeps the returned center. Sticky EventBus
 * events about listening, downloading or removal then reload the podcast from that center by id
 * and swap a fresh adapter in, so the handler depends on resultPodcasts having run first.
 */
package com.obmebex.rmfon.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obmebex.rmfon.adapters.PodcastEpisodesRecyclerAdapter;
import com.obmebex.rmfon.datacenter.PodcastsCenter;
import com.obmebex.rmfon.events.PodcastCenterEvent;
import com.obmebex.rmfon.fragments.podcasts.PodcastsListFragmentBase;
import com.obmebex.rmfon.retrofit.model.Episode;
import com.obmebex.rmfon.retrofit.model.Podcast;
import com.peldalin.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;

public class PodcastMyListFragment extends PodcastsListFragmentBase implements View.OnClickListener
{
    private static final String TAG = "PodcastMyListFragment";

    @BindView(R.id.episodes_list_recycler)
    RecyclerView _recycler;
    @BindView(R.id.episodes_list_progress)
    View _progress;
    @BindView(R.id.page_message)
    TextView _message;


    /**
     * Set only in resultPodcasts; the event handler looks the current podcast up in it by id.
     */
    PodcastsCenter _podcastCenter;

    private PodcastEpisodesRecyclerAdapter _adapter;

    /**
     * Episodes given to the first adapter; later reloads build adapters from the reloaded podcast
     * and leave this list as it is.
     */
    private List<Episode> _episodes;

    private boolean subscribe;

    public static PodcastMyListFragment newInstance()
    {
        return new PodcastMyListFragment();
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        _gemiusName = "";

    }

    /**
     * Runs once per created view, after binding and after _episodes is set, since it reads both;
     * the adapter receives this fragment as its click listener.
     */
    private void createRecycler()
    {
        // create adapter
        _adapter = new PodcastEpisodesRecyclerAdapter(_episodes, this, true);
        // connect decoration
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        // The divider follows the layout manager's orientation, vertical by default, so a line is
        // drawn between consecutive episodes.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(_recycler.getContext(), llm.getOrientation());
        _recycler.addItemDecoration(dividerItemDecoration);
        _recycler.setHasFixedSize(true);
        _recycler.setLayoutManager(llm);
        _recycler.setAdapter(_adapter);
        _progress.setVisibility(View.GONE);
        // With no episodes, the podcast's own message text is shown in place of the empty list;
        // the progress view is hidden either way.
        if(_adapter.getItemCount() == 0){
            _message.setText(_podcast.message);
            _message.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v)
    {
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_podcast_my_episodes_list, container, false);
        ButterKnife.bind(this, v);
        // newInstance sets no arguments, so whoever adds this fragment must supply a
        // Parcels-wrapped Podcast under "ARG_PODCAST" before the view is created.
        _podcast = Parcels.unwrap(getArguments().getParcelable("ARG_PODCAST"));
        _episodes = _podcast.getEpisodes();
        createRecycler();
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
        _dataCenter.getPodcasts(this);

    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    /**
     * Sticky, so the latest PodcastCenterEvent posted before registration is still delivered; MAIN
     * thread delivery lets the recycler be touched directly.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPodcastCenterEvent(PodcastCenterEvent podcastCenterEvent){
        // A LISTENED event for the podcast with this exact id passes this check and the next one,
        // so both blocks reload and swap.
        if(podcastCenterEvent.getCategory() == PodcastCenterEvent.EventCategory.LISTENED && this._podcast.getId().equals("podcast-category-recently-android-app_88752")){
            this._podcast = _podcastCenter.getPodcastById(this._podcast.getId());
            this._adapter = new PodcastEpisodesRecyclerAdapter(this._podcast.getEpisodes(), this, true);
            this._recycler.swapAdapter(this._adapter, false);
        }
        // Only these four categories reload the podcast from the center and redraw the list with
        // its episodes; any other category is ignored.
        if(podcastCenterEvent.getCategory() == PodcastCenterEvent.EventCategory.LISTENED || podcastCenterEvent.getCategory() == PodcastCenterEvent.EventCategory.START_DOWNLOAD || podcastCenterEvent.getCategory() == PodcastCenterEvent.EventCategory.DOWNLOADED || podcastCenterEvent.getCategory() == PodcastCenterEvent.EventCategory.REMOVED){
            // The podcast is replaced by the center's copy for the same id, and a new adapter over
            // its episodes is swapped in; passing false means the existing views are not all
            // recycled up front.
            this._podcast = _podcastCenter.getPodcastById(this._podcast.getId());
            this._adapter = new PodcastEpisodesRecyclerAdapter(this._podcast.getEpisodes(), this, true);
            this._recycler.swapAdapter(this._adapter, false);
        }
    }

    /**
     * Callback for the request made in onActivityCreated; the base class handles it first, then
     * the center is kept for later event reloads.
     */
    @Override
    public void resultPodcasts(PodcastsCenter podcastsCenter)
    {
        super.resultPodcasts(podcastsCenter);
        _podcastCenter = podcastsCenter;
    }
}
