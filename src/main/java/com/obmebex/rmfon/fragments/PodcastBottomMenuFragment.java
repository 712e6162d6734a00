/*
 * Presents a bottom sheet of actions for one podcast episode: toggling its listened mark,
 * downloading or removing it, playing it and toggling its podcast's subscription. The data center
 * singleton is fetched in onCreate, and onActivityCreated asks it for podcasts with this fragment
 * as the callback. resultPodcasts then reads the episode and podcast ids from the fragment
 * arguments, resolves both through PodcastsCenter and lets setMenu fill the labels. onClick hands
 * the chosen action to PodcastsCenter or to the host's navigation, then closes the sheet.
 */
package com.obmebex.rmfon.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.obmebex.rmfon.activities.INavigationActivity;
import com.obmebex.rmfon.classes.PrilavelList;
import com.obmebex.rmfon.data.News;
import com.obmebex.rmfon.datacenter.IDataCenterCallback;
import com.obmebex.rmfon.datacenter.PodcastsCenter;
import com.obmebex.rmfon.datacenter.RmfonDataCenter;
import com.obmebex.rmfon.datacenter.StationsData;
import com.obmebex.rmfon.helpers.ConvertsHelper;
import com.obmebex.rmfon.retrofit.model.Episode;
import com.obmebex.rmfon.retrofit.model.Podcast;
import com.peldalin.R;

public class PodcastBottomMenuFragment extends BottomSheetDialogFragment implements View.OnClickListener, IDataCenterCallback {
    private static final String TAG = "PodcastBottomMenuFragment";
    /**
     * Set only in onAttach, and only when the host activity implements INavigationActivity;
     * otherwise it stays null.
     */
    protected INavigationActivity _navigationActivity;
    private RmfonDataCenter _dataCenter;
    private PodcastsCenter _podcastsCenter;
    private Episode _episode;
    private Podcast _podcast;

    /**
     * Attaches no arguments; the caller must give the fragment a Bundle with ARG_EPISODE and
     * ARG_PODCAST before it is shown, since resultPodcasts reads both.
     */
    public static PodcastBottomMenuFragment newInstance() {
        return new PodcastBottomMenuFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _dataCenter = RmfonDataCenter.getInstance();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        _dataCenter.getPodcasts(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_episode_bottom_menu,container,false);
        // Binding fills the @BindView fields, so it must run before the listeners below are set on
        // them.
        ButterKnife.bind(this,v);
        _mark.setOnClickListener(this);
        _download.setOnClickListener(this);
        _play.setOnClickListener(this);
        _subscribe.setOnClickListener(this);
        return v;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof INavigationActivity ){
            _navigationActivity=(INavigationActivity)activity;
        }
    }

    @BindView(R.id.episode_menu_mark)
    TextView _mark;
    @BindView(R.id.episode_menu_download)
    TextView _download;
    @BindView(R.id.episode_menu_play)
    TextView _play;
    @BindView(R.id.episode_menu_subscribe)
    TextView _subscribe;
    @BindView(R.id.episode_menu_description)
    TextView _description;
    @BindView(R.id.episode_menu_title)
    TextView _title;

    @Override
    public void onClick(View view) {
        // Each toggle passes the negation of the current state, so a listened episode becomes
        // unlistened and the reverse.
        if(_mark==view){
            _podcastsCenter.setAsListenedEpisode(_episode,!_episode.isListened());
        }
        else if (_play == view) {
            _navigationActivity.showPodcastPlayer(_podcast.getId(), _episode.getId(), true);
        }
        else if(_subscribe==view){
            // Subscription acts on the episode's own podcast, not on _podcast resolved from
            // ARG_PODCAST.
            _podcastsCenter.subscribePodcast(_episode.getPodcast(),!_episode.getPodcast().isSubscribed());
        }
        else if (_download == view) {
            if (_episode.isDownloaded())
                _podcastsCenter.removeFromDownloaded(_episode);
            else
                _podcastsCenter.downloadEpisode(_episode);
        }
        // Reached after every click, so the sheet closes whichever action ran.
        dismiss();
    }

    /**
     * Layout texts are the defaults and are replaced only for the other state: subscribed,
     * unlistened and not downloaded keep the inflated labels.
     */
    private void setMenu() {
        if(_episode.getDescription()!=null)
            _description.setText(ConvertsHelper.fromHtml(_episode.getDescription()));
        else{
            // Without a description the row is hidden rather than left empty.
            _description.setVisibility(View.GONE);
        }
        _title.setText(_episode.getTitle());
        // Visibility depends on whether ARG_PODCAST resolved, but the label depends on the
        // episode's podcast. Play needs that podcast too.
        if(_podcast==null){
            _subscribe.setVisibility(View.GONE);
            _play.setVisibility(View.GONE);
        }
        else{
            if (!_episode.getPodcast().isSubscribed()) {
                _subscribe.setText("Subskrybuj podcast");
            }
        }


        if (true == _episode.isListened()) {
            _mark.setText("Oznacz jako nieodtworzony");
        }
        if (true == _episode.isDownloaded()) {
            _download.setText("Usuń pobrany odcinek");
        }
    }

    /**
     * The station, playing and news callbacks of IDataCenterCallback are left empty; only the
     * podcast result is used here.
     */
    @Override
    public void resultStationsList(StationsData stations) {

    }

    @Override
    public void errorStationsList() {

    }

    @Override
    public void resultPlayingMain(String data) {

    }

    @Override
    public void resultPodcasts(PodcastsCenter dataCenter) {
        // Kept for onClick, which sends every episode and subscription change through it.
        _podcastsCenter=dataCenter;
        String episodeId=getArguments().getString("ARG_EPISODE");
        String podcastId=getArguments().getString("ARG_PODCAST");

        _episode=_podcastsCenter.findEpisodeById(episodeId);
        _podcast=_podcastsCenter.getPodcastById(podcastId);
        setMenu();
    }

    @Override
    public void resultNewses(PrilavelList<News> data) {

    }
}
