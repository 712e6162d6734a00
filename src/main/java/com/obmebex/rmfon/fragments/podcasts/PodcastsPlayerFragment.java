/*
 * Hosts a ViewPager with one page per episode of a podcast and opens it at the requested episode.
 * The podcast id, episode id and autoplay flag come from the arguments in onCreateView, or from
 * setNewArguments when the fragment is reused. The podcast itself comes from the PodcastsCenter
 * given to resultPodcasts. setPodcastAndEpisode then rebuilds the adapter, selects the episode's
 * page, may send a page-view event and, with autoplay, starts playback. Afterwards the pager
 * follows the player to whichever episode of this podcast starts playing.
 */
package com.obmebex.rmfon.fragments.podcasts;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obmebex.rmfon.adapters.podcasts.PodcastsPlayerPagerAdapter;
import com.obmebex.rmfon.data.MediaObject;
import com.obmebex.rmfon.datacenter.PodcastsCenter;
import com.obmebex.rmfon.events.PlayerServiceConnectedEvent;
import com.obmebex.rmfon.fragments.BaseRmfonFragment;
import com.obmebex.rmfon.helpers.GemiusHelper;
import com.obmebex.rmfon.retrofit.model.Episode;
import com.obmebex.rmfon.retrofit.model.Podcast;
import com.obmebex.rmfon.services.RadioService;
import com.peldalin.R;

public class PodcastsPlayerFragment extends BaseRmfonFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private static final String TAG = "PodcastsPlayerFragment";

    @BindView(R.id.player_view_pager)
    ViewPager _pager;

    private int _currentCategory = -1;
    private PodcastsCenter _podcastsData;
    Podcast _podcast;
    private String _podcastId;
    private String _episodeId;
    boolean _needPlayAfterConnectToService;
    boolean _autoPlay;

    private PodcastsPlayerPagerAdapter _episodesAdapter;

    public PodcastsPlayerFragment() {
    }

    public static PodcastsPlayerFragment newInstance() {
        return new PodcastsPlayerFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _gemiusName = "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_podcasts_player, container, false);
        ButterKnife.bind(this, v);


        // Arguments are read here rather than in onCreate, so resultPodcasts depends on the view
        // having been created first.
        _podcastId = getArguments().getString("ARG_PODCAST");
        _episodeId = getArguments().getString("ARG_EPISODE");
        // Autoplay is off when ARG_PLAY is absent.
        _autoPlay = getArguments().getBoolean("ARG_PLAY", false);
        _pager.addOnPageChangeListener(this);

        return v;
    }

    @Override
    public void setNewArguments(Bundle newArguments) {
        super.setNewArguments(newArguments);
        _podcastId = newArguments.getString("ARG_PODCAST");
        _episodeId = newArguments.getString("ARG_EPISODE");
        _autoPlay = newArguments.getBoolean("ARG_PLAY", false);

        _podcast = _podcastsData.getPodcastById(_podcastId);
        Episode episode = _podcast.getEpisodeById(_episodeId);
        setPodcastAndEpisode(_podcast, episode);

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
        _dataCenter.getPodcasts(this);
    }

    @Override
    public void resultPodcasts(PodcastsCenter podcastsCenter) {
        super.resultPodcasts(podcastsCenter);
        try {
            _podcastsData = podcastsCenter;
            _podcast = podcastsCenter.getPodcastById(_podcastId);
            Episode episode = _podcast.getEpisodeById(_episodeId);
            setPodcastAndEpisode(_podcast, episode);

        } catch (Exception e) {

        }
    }

    private void setPodcastAndEpisode(Podcast podcast, Episode episode) {
        // A fresh adapter is built on each call with the child fragment manager, so the episode
        // pages are nested in this fragment.
        _episodesAdapter = new PodcastsPlayerPagerAdapter(getChildFragmentManager(), podcast);
        _pager.setAdapter(_episodesAdapter);

        // The page index is the episode's index in podcast.getEpisodes(), so page order follows
        // that list; onPageSelected relies on the same mapping.
        int position = podcast.getEpisodes().indexOf(episode);
        _pager.setCurrentItem(position);

        // selecting the first page does not trigger onPageSelected
        if (position == 0) {
            GemiusHelper.sendPageViewEvent(getContext(),"PODCAST_PLAYER - "+_podcast.getTitle()+" - "+ episode.getTitle());

        }

        try {
            // Autoplay starts the episode from its stored elapsed time unless this same episode id
            // is already the player object and PLAYING. A playing episode that is reopened is
            // therefore not restarted, but a paused one is started again from getElapsed.
            if (_autoPlay) {
                MediaObject mediaObject = _navigationActivity.getPlayerObject();
                if ((!(mediaObject instanceof Episode) || !((Episode) mediaObject).getId().equals(_episodeId)) ||
                        !_navigationActivity.getPlayerState().equals(RadioService.PlayerState.PLAYING)) {
                    _navigationActivity.playPodcastEpisode(_podcast, episode, episode.getElapsed());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlayerServiceConnected(PlayerServiceConnectedEvent event) {
        super.onPlayerServiceConnected(event);
        if (_needPlayAfterConnectToService) {
            _needPlayAfterConnectToService = false;
        }
    }

    @Override
    protected void playerStateChange(RadioService.PlayerState currentPlayerState, MediaObject mediaObject) {
        super.playerStateChange(currentPlayerState, mediaObject);

        // Follows the player: when another episode of this podcast starts playing, the pager moves
        // to it. Episodes not in this podcast give -1 and are ignored, as are all while no podcast
        // is loaded.
        if (mediaObject instanceof Episode && _podcast != null && currentPlayerState.equals(RadioService.PlayerState.PLAYING)) {

            Episode episode = (Episode) mediaObject;
            int position = _podcast.getEpisodes().indexOf(episode);
            if (position != -1 && position != _pager.getCurrentItem()) {
                _pager.setCurrentItem(position);
            }
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    protected boolean onNoInternet() {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Sends a page-view event naming the podcast and the episode at the selected index. A
     * setCurrentItem from setPodcastAndEpisode or playerStateChange also lands here when it
     * changes the page.
     */
    @Override
    public void onPageSelected(int position) {

        Episode episode = _podcast.getEpisodes().get(position);
        GemiusHelper.sendPageViewEvent(getContext(),"PODCAST_PLAYER - "+_podcast.getTitle()+" - "+ episode.getTitle());
    }
}
