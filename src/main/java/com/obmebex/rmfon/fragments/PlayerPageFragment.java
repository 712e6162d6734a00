/*
 * Shows one radio station's player page: its name, the current, previous and next tracks, cover
 * art, a blurred background image, and play/stop, favorite, news-or-sleep and rating controls.
 * Station data arrives through onStationsListLoaded, which stores the station and config, syncs
 * the icons and starts a PlaylistWatcher. Each watcher update hops to the UI thread and goes
 * through updateTracks into updateInformation. Player state reaches the page in two ways: it is
 * read in checkPlayerState on resume, unhide and service connection, and it is pushed through
 * playerStateChange events. The _paused flag, set by onResume and onPause, keeps a new watcher
 * from being built while the page is not resumed.
 */
package com.obmebex.rmfon.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.obmebex.rmfon.data.MediaObject;
import com.obmebex.rmfon.data.Station;
import com.obmebex.rmfon.data.Track;
import com.obmebex.rmfon.datacenter.IPlaylistWatcherCallback;
import com.obmebex.rmfon.datacenter.PlaylistWatcher;
import com.obmebex.rmfon.datacenter.StationsData;
import com.obmebex.rmfon.events.NewsModeEvent;
import com.obmebex.rmfon.events.PlayerServiceConnectedEvent;
import com.obmebex.rmfon.events.SleepTimerCountdownEvent;
import com.obmebex.rmfon.helpers.ConnectivityHelper;
import com.obmebex.rmfon.helpers.FirebaseHelper;
import com.obmebex.rmfon.helpers.ImagesHelper;
import com.obmebex.rmfon.helpers.SettingsHelper;
import com.obmebex.rmfon.retrofit.AppConfig;
import com.obmebex.rmfon.services.RadioService;
import com.obmebex.rmfon.ui.interfaces.IPlayWithAdverts;
import com.peldalin.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.thefinestartist.utils.log.L;
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.ScaleRatingBar;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Each page is tied to one station id taken from its arguments, and any player event for another
 * station leaves this page's play icon alone.
 */
public class PlayerPageFragment extends BaseRmfonFragment implements IPlaylistWatcherCallback,
        View.OnClickListener, BaseRatingBar.OnRatingChangeListener {
    private static final String TAG = PlayerPageFragment.class.getSimpleName();
    /**
     * Read from the "ARG_STATION" argument and compared with the player's station id to decide
     * whether an event concerns this page.
     */
    int _stationId;
    @BindView(R.id.player_page_station) TextView _stationTitle;
    @BindView(R.id.player_page_background) ImageView _background;
    @BindView(R.id.player_cover_image) ImageView _cover;
    @BindView(R.id.player_cover_progress) View _coverProgress;
    @BindView(R.id.player_page_title) TextView _title;
    @BindView(R.id.player_page_artist) TextView _artist;
    @BindView(R.id.player_page_moment_artist) TextView _momentArtist;
    @BindView(R.id.player_page_moment_title) TextView _momentTitle;
    @BindView(R.id.player_page_next_artist) TextView _nextArtist;
    @BindView(R.id.player_page_next_title) TextView _nextTitle;
    @BindView(R.id.player_page_play_button) ImageView _playStop;
    /**
     * Whatever its view id, clicks on this view toggle the station's favorite status.
     */
    @BindView(R.id.player_page_forward_button) ImageView _favoritiesImage;
    /**
     * Has two roles: it toggles news mode when the station offers news, and otherwise opens the
     * sleep timer.
     */
    @BindView(R.id.player_rewind_button) ImageView _newsSleepButton;
    @BindView(R.id.player_moment_layout) ViewGroup _momentLayout;
    @BindView(R.id.player_moment2_layout) ViewGroup _momentLayout2;
    @BindView(R.id.player_moment_line) View _momentLayoutLine;
    @BindView(R.id.player_page_sleep_time) TextView _sleepTime;
    @BindView(R.id.player_page_rating) ScaleRatingBar _ratingBar;
    /**
     * Mirrors the news mode stored in StationsData and picks which playlist id the watcher polls.
     */
    boolean _newsMode;
    boolean _newsAvalible;
    String _category;
    /**
     * Starts true so that no watcher is built before the first onResume.
     */
    boolean _paused = true;

    Station _station;
    StationsData _stationsData;
    PlaylistWatcher _playlist;
    AppConfig _appConfig;
    /**
     * The track currently shown; doVote reads its id and marks it voted.
     */
    Track _currentTrack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_player_page, container, false);
        ButterKnife.bind(this, view);
        _playStop.setOnClickListener(this);
        _favoritiesImage.setOnClickListener(this);
        _newsSleepButton.setOnClickListener(this);

        // On ACTION_UP the event is passed to the bar before doVote, so getRating there returns
        // the value under the lifted finger. Every path returns false, so the bar's own touch
        // handling still runs. Once doVote makes the bar non-clickable, the first check stops any
        // further votes.
        _ratingBar.setOnTouchListener((v, motionEvent) -> {
            if (!_ratingBar.isClickable()) return false;
            final int action = MotionEventCompat.getActionMasked(motionEvent);
            if (action == MotionEvent.ACTION_UP) {
                _ratingBar.onTouchEvent(motionEvent);
                doVote();
                return false;
            }
            return false;
        });

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "ARG_STATION" key yields 0 from Bundle.getInt, and no station will then be
        // found for that id.
        _stationId = getArguments().getInt("ARG_STATION");
        _category = getArguments().getString("ARG_CATEGORY");
    }

    /**
     * Does nothing while paused. Otherwise it pauses the current watcher before replacing it, so
     * two watchers are never both resumed by this page. _station must already be set; both callers
     * check it first.
     */
    private void setupPlaylistWather() {
        if(_paused)
            return;

        if(_playlist != null)
            _playlist.onPause();

        int stationId = _stationId;
        // news-mode playlists are served under the station id shifted by 1000
        if(_station.getNews() && _newsMode)
            stationId+=1000;
        // For example, station 12 in news mode gets a watcher on id 1012, and the same station out
        // of news mode gets 12.
        _playlist = new PlaylistWatcher(stationId, this);
        _playlist.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Cancels both image loads so that Picasso callbacks do not touch views of a destroyed
        // layout.
        Picasso.get().cancelRequest(_target);
        Picasso.get().cancelRequest(_cover);
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        // Cleared before anything else so that a watcher built after this point is allowed. Before
        // the station list loads, _playlist is still null and onStationsListLoaded creates it
        // instead.
        _paused = false;
        super.onResume();
        if(_playlist != null)
            _playlist.onResume();
        checkPlayerState();
    }

    /**
     * Returns silently until the service is connected and the player holds a Station. The stop
     * icon is shown only when that station has this page's id and is PLAYING; any other
     * combination shows play. Every exception is logged and swallowed, so a failed check leaves
     * the icons as they were.
     */
    private synchronized void checkPlayerState() {
        try {
            if(!_navigationActivity.isConnecntToService())
                return;

            final MediaObject mediaObject = _navigationActivity.getPlayerObject();
            if(!(mediaObject instanceof Station))
                return;

            final Station playerStation = (Station) _navigationActivity.getPlayerObject();
            if(playerStation == null)
                return;

            RadioService.PlayerState state = _navigationActivity.getPlayerState();
            if (playerStation.getId().equals(_stationId) && state == RadioService.PlayerState.PLAYING) {
                _playStop.setImageResource(R.drawable.stop_button);
                _playStop.clearAnimation();
            } else {
                _playStop.setImageResource(R.drawable.play_button);
            }
            // The sleep-timer label is refreshed together with the play icon, because both come
            // from the same connected activity.
            showSleepTime(_navigationActivity.getSleepTimerCounter());
        } catch (Exception e) {
            L.tag(TAG).showDivider(true).d("STATE: "+e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        _paused = true;
        if(_playlist!=null)
            _playlist.onPause();
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStationsListLoaded(StationsData stationsData) {
        // The fields are assigned in the order later steps need them. _station and _stationsData
        // must be set before checkFavorities, and _newsMode must be set before setupPlaylistWather
        // chooses the polled id. When the id is not in the list, _station stays null and the page
        // keeps its empty layout.
        super.onStationsListLoaded(stationsData);
        _appConfig = stationsData.get_config();
        Station station = stationsData.getStations().findById(_stationId);
        _station = station;
        _stationsData = stationsData;

        if(station == null)
            return;

        String name = station.getName();
        _stationTitle.setText(name);

        checkPlayerState();
        checkFavorities();
        _newsMode = _stationsData.getNewsMode();
        _newsAvalible = _station.getNews();
        if(_newsAvalible)
            setNewsButton();

        // This builds a watcher only if the page is already resumed.
        setupPlaylistWather();
    }

    /**
     * Picks the "on" icon when news mode is active and the "off" icon otherwise.
     */
    private void setNewsButton() {
        Context context = getContext();
        int newsModeIcon = R.drawable.fakty_on;
        if(_newsMode) {
            newsModeIcon = R.drawable.fakty_on;
            _newsSleepButton.setImageResource(newsModeIcon);
        } else {
            newsModeIcon = R.drawable.fakty_off;
            _newsSleepButton.setImageResource(newsModeIcon);
        }
    }

    /**
     * Needs both _stationsData and _station to be non-null; the click handler checks the first,
     * and onStationsListLoaded calls this only after finding the station.
     */
    private void checkFavorities() {
        if(true == _stationsData.isFavorite(_station.getId())) {
            _favoritiesImage.setImageResource(R.drawable.favorite_full);
        } else {
            _favoritiesImage.setImageResource(R.drawable.favorite_empty);
        }
    }

    @Override
    protected void updatePlayingData(SparseArray<Track> playingData) {
        super.updatePlayingData(playingData);
    }

    /**
     * A track id of 0 hides the rating bar, so such a track can never be voted on. The rating is
     * shown offset by 0.25: a stored 3.5 displays as 3.75. The bar is locked when the vote center
     * already records a vote for this track on this station. A missing previous or next track
     * clears its text and hides its row, and a missing next track also hides the divider line.
     * Every exception is swallowed, so a failure part-way leaves the earlier views already
     * updated.
     */
    private void updateInformation(Track currentTrack, Track pastTrack, Track nextTrack) {
        try {
            _currentTrack = currentTrack;
            if(currentTrack.get_trackId() == 0) {
                _ratingBar.setVisibility(View.GONE);
            } else {
                _ratingBar.setVisibility(View.VISIBLE);
                _ratingBar.setRating(currentTrack.getRaring()+0.25f);
                if(_dataCenter.getVoteCenter().chekcVote(_currentTrack.get_trackId(), _stationId)) {
                    _ratingBar.setClickable(false);
                    _ratingBar.setScrollable(false);
                } else {
                    _ratingBar.setClickable(true);
                    _ratingBar.setScrollable(true);
                }
            }
            _title.setText(currentTrack.get_title());
            _artist.setText(currentTrack.get_artist());

            if (pastTrack != null) {
                _momentArtist.setText(pastTrack.get_artist());
                _momentTitle.setText(pastTrack.get_title());
            } else {
                _momentArtist.setText("");
                _momentTitle.setText("");
            }

            if(nextTrack != null) {
                _nextArtist.setText(nextTrack.get_artist());
                _nextTitle.setText(nextTrack.get_title());
            } else {
                _nextArtist.setText("");
                _nextTitle.setText("");
            }

            if(nextTrack == null){
                _momentLayoutLine.setVisibility(View.INVISIBLE);
                _momentLayout2.setVisibility(View.INVISIBLE);
            } else {
                _momentLayoutLine.setVisibility(View.VISIBLE);
                _momentLayout2.setVisibility(View.VISIBLE);
            }

            if(pastTrack == null){
                _momentLayout.setVisibility(View.INVISIBLE);
            } else {
                _momentLayout.setVisibility(View.VISIBLE);
            }

            // On a slow connection the cover is requested with the slow flag, and the background
            // image is not loaded at all.
            final boolean slow = !ConnectivityHelper.isConnectedFast(getContextByVersion());
            String cover = Track.getCoverWithDefault(currentTrack, _appConfig, _stationId, slow);
            Picasso.get()
                    .load(cover)
                    .into(_cover, new Callback() {
                        @Override
                        public void onSuccess() {
                            // The progress view is hidden on both success and error, so a failed
                            // load does not leave it showing.
                            _coverProgress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {
                            _coverProgress.setVisibility(View.GONE);
                        }
                    });

            String artistImage = currentTrack.get_artistImage();
            // The artist image falls back first to the station's default art and then to a fixed
            // image.
            if(true == TextUtils.isEmpty(artistImage)) {
                if(_station != null)
                    artistImage = _station.getDefaultart();

                if(TextUtils.isEmpty(artistImage))
                    artistImage = "http://www.radio-images.example/img/z/p1-512.jpg";
            }


            if(!slow) {
                Picasso.get()
                        .load(artistImage)
                        .priority(Picasso.Priority.LOW)
                        .into(_target);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Kept in a field so that onDestroyView can cancel this same instance. A failed or pending
     * load leaves the background as it is.
     */
    private Target _target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            setBackgroundImage(bitmap, getContextByVersion());
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    /**
     * Cross-fades from the current background to a blurred copy of the bitmap over 300 ms. The
     * previous TransitionDrawable becomes the first layer of the next one, so layers build up with
     * each track change. A null context means the fragment is detached, and nothing happens.
     */
    private void setBackgroundImage(Bitmap bitmap, Context context){
        if(context == null)
            return;

        try {
            final Drawable[] layers = {
                    _background.getDrawable(),
                    new BitmapDrawable(context.getResources(), ImagesHelper.fastblur(context, bitmap, 3))
            };
            TransitionDrawable td = new TransitionDrawable(layers);
            td.startTransition(300);
            _background.setImageDrawable(td);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdatePlaylist(final List<Track> playlist) {
        // These checks come first because getActivity is needed to post the update, and views may
        // only be changed on the UI thread.
        if(isDetached()) return;
        if(!isAdded()) return;
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                updateTracks(playlist);
            }
        });
    }

    /**
     * The watcher's list is read by order: 0 is the current track, 1 the previous one and 2 the
     * next one. With no current track the screen keeps its previous contents.
     */
    private void updateTracks(List<Track> playlist) {
        Track currentTrack = Track.getByOrder(0, playlist);
        if (currentTrack != null) {
            Track pastTrack = Track.getByOrder(1, playlist);
            Track nextTrack = Track.getByOrder(2, playlist);
            updateInformation(currentTrack, pastTrack, nextTrack);
        }
    }

    @Override
    public void onClick(View view) {
        if (_playStop == view) {
            try {
                // With no current player object nothing plays yet, so this station is started.
                final MediaObject mediaObject = _navigationActivity.getPlayerObject();
                // Stop happens only when this very station is loaded and playing. In every other
                // case, including another station playing, this station is started.
                if (mediaObject instanceof Station &&
                        ((Station) mediaObject).getId().equals(_stationId) &&
                        _navigationActivity.isPlaying())
                    _navigationActivity.stopStation();
                else
                {
                    _playStop.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_button));
                    final Fragment parentFragment = getParentFragment();
                        // A parent that implements IPlayWithAdverts takes over starting playback;
                        // otherwise the activity plays the station directly with this page's
                        // category.
                        if(parentFragment != null && parentFragment instanceof IPlayWithAdverts) {
                            ((IPlayWithAdverts)parentFragment).playStationWithAdvert(_station.getId());
                        } else
                            _navigationActivity.playStation(_station.getId(), _category);
                }
            } catch (Exception e) {
                Exception myException = new Exception("POCISNIECIE PLAY!", e);
                e.printStackTrace();
                // Any failure while starting or stopping ends with the player stopped.
                _navigationActivity.stopStation();
            }
        } else if (_favoritiesImage == view) {
            // Ignored until the station list has loaded. An analytics event is sent only when a
            // station is added, and checkFavorities then redraws the icon from the stored state.
            if(_stationsData != null) {
                if(true == _stationsData.isFavorite(_station.getId())) {
                    _stationsData.removeFromFavorities(_station.getId());
                    Snackbar.make(view, R.string.remove_from_fav, Snackbar.LENGTH_LONG).show();

                } else {
                    _stationsData.addToFavorities(_station.getId());
                    FirebaseHelper.sendEvent(getActivity().getApplication(), "FAVORITES", "ADD", _station.getName());
                    Snackbar.make(view, R.string.add_to_fav, Snackbar.LENGTH_LONG).show();
                }
                checkFavorities();
            }
        } else if(_newsSleepButton == view) {
            if(_newsAvalible) {
                // XOR with true flips the flag, and the new value is stored in StationsData before
                // the icon is redrawn.
                _newsMode ^= true;
                _stationsData.setNewsMode(_newsMode);
                setNewsButton();

                // A playing station is stopped and started again so that playback picks up the new
                // mode.
                if(_station.isPlaying()) {
                    _navigationActivity.stopStation();
                    _navigationActivity.playStation(_station.getId(), _category);
                }

                if(_newsMode)
                    Snackbar.make(_newsSleepButton, "Słuchsz stacji wraz z Faktami RMF FM", Snackbar.LENGTH_LONG).show();
                else
                    Snackbar.make(_newsSleepButton, "Fakty zostały wyłączone", Snackbar.LENGTH_LONG).show();
            } else {
                _navigationActivity.showSleepTimer();
            }
        }
    }

    /**
     * Only events for this station change the icon, except a null object, which means nothing
     * plays and sets the play icon.
     */
    @Override
    protected void playerStateChange(RadioService.PlayerState state, MediaObject mediaObject) {
        super.playerStateChange(state, mediaObject);
        if(mediaObject == null)
            _playStop.setImageResource(R.drawable.play_button);

        if (mediaObject instanceof Station &&
                ((Station) mediaObject).getId().equals(_stationId)) {
            // The rotation is restarted only when no animation is set or the last one has ended,
            // so repeated BUFFERING events do not restart a running spin. States other than the
            // four handled here leave the icon unchanged.
            if (state == RadioService.PlayerState.BUFFERING) {
                _playStop.setImageResource(R.drawable.stop_button);
                if (_playStop.getAnimation() != null) {
                    if (_playStop.getAnimation().hasEnded())
                        _playStop.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_button));
                } else
                    _playStop.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_button));
            } else if (state == RadioService.PlayerState.PLAYING) {
                _playStop.clearAnimation();
                _playStop.setImageResource(R.drawable.stop_button);
            } else if (state == RadioService.PlayerState.STOP ||
                    state == RadioService.PlayerState.PAUSE) {
                _playStop.clearAnimation();
                _playStop.setImageResource(R.drawable.play_button);
            }
        }
    }

    /**
     * Ticks arrive on the main thread, so the label can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSleepTimerTick(SleepTimerCountdownEvent event) {
        showSleepTime(event.getCounter());
    }

    /**
     * A counter of -1 or less means no timer is set. The label then goes INVISIBLE and keeps its
     * layout space. The label shows counter + 1, so a counter of 0 reads "1min" and a counter of 4
     * reads "5min".
     */
    private void showSleepTime(int counter) {
        if(counter > -1) {
            _sleepTime.setVisibility(View.VISIBLE);
            _sleepTime.setText(String.valueOf(counter+1)+"min");
        }
        else
            _sleepTime.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The player state is read again each time the page is shown.
        if(!hidden)
            checkPlayerState();
    }

    @Override
    public void onPlayerServiceConnected(PlayerServiceConnectedEvent event) {
        super.onPlayerServiceConnected(event);
        // checkPlayerState returns early until the service is connected, so this is the first
        // point at which the icons can reflect the real player state.
        checkPlayerState();
    }

    @Override
    public void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser) {

    }

    /**
     * Rebuilds the watcher because the news mode changes the id it polls. A page whose station is
     * not loaded yet, or was not found, ignores the event.
     */
    @Override
    public void onNewsModeChange(NewsModeEvent event) {
        super.onNewsModeChange(event);
        if(_station != null && _station.getNews()) {
            // The mode comes from the event rather than from StationsData.
            _newsMode = event.getMode();
            setNewsButton();
            setupPlaylistWather();
        }
    }

    /**
     * The bar is locked first, so the touch listener's clickable check blocks a second vote. The
     * vote is recorded locally, both on the track and in the vote center, before the request is
     * sent, so a later updateInformation keeps the bar locked. The confirmation snackbar appears
     * whatever the request's outcome. On success the server's rating replaces the user's choice,
     * with the same 0.25 offset; on failure the chosen value stays.
     */
    private void doVote() {
        _ratingBar.setClickable(false);
        _ratingBar.setScrollable(false);
        Snackbar.make(_ratingBar, "Twój głos został oddany", Snackbar.LENGTH_LONG).show();
        int stationId = _stationId;
        if (_currentTrack != null) {
            long trackId = _currentTrack.get_trackId();
            float rating = _ratingBar.getRating();
            _currentTrack.voted = true;
            _dataCenter.getVoteCenter().addVote(trackId, stationId);

            SettingsHelper.vote(trackId, stationId, rating, (success, result) -> {
                if (success) {
                    _ratingBar.setRating(result.getRaring()+0.25f);
                }
            });
        }
    }
}
