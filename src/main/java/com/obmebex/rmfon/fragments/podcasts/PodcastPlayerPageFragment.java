/*
 * Shows one podcast episode as a player page: station and episode titles, cover, blurred
 * background, elapsed and remaining time, a seek bar, play/stop, skip buttons and a sleep-timer
 * label. Episode and podcast ids come from the arguments in onCreate. Once a PodcastsCenter
 * reaches resultPodcasts, the episode is looked up and the view is filled. From then on the page
 * mirrors the player reached through _navigationActivity. checkPlayerState pulls its state on
 * resume, unhide and service connection, while playerStateChange and the bus handlers receive
 * state, progress, sleep-timer and end-of-episode changes. User actions go the other way, as play,
 * pause and seek calls on _navigationActivity.
 */
package com.obmebex.rmfon.fragments.podcasts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obmebex.rmfon.data.MediaObject;
import com.obmebex.rmfon.data.Track;
import com.obmebex.rmfon.datacenter.PodcastsCenter;
import com.obmebex.rmfon.events.PlayerServiceConnectedEvent;
import com.obmebex.rmfon.events.PodcastCenterEvent;
import com.obmebex.rmfon.events.PodcastPlayerProgressEvent;
import com.obmebex.rmfon.events.SleepTimerCountdownEvent;
import com.obmebex.rmfon.fragments.BaseRmfonFragment;
import com.obmebex.rmfon.helpers.ConvertsHelper;
import com.obmebex.rmfon.helpers.ImagesHelper;
import com.obmebex.rmfon.retrofit.model.Episode;
import com.obmebex.rmfon.retrofit.model.Podcast;
import com.obmebex.rmfon.services.RadioService;
import com.peldalin.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PodcastPlayerPageFragment extends BaseRmfonFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private static final String TAG = "PodcastPlayerPageFragment";
    /**
     * These stay null until resultPodcasts finds them, so several handlers below check _episode
     * for null before reading it.
     */
    PodcastsCenter _podcastsCenter;
    Episode _episode;
    Podcast _podcast;
    /**
     * Read once in onCreate and never reassigned here; the play/stop logic compares the player's
     * current Episode id against _episodeId.
     */
    String _episodeId;
    String _podcastId;
    @BindView(R.id.player_page_station)
    TextView _stationTitle;
    @BindView(R.id.player_page_background)
    ImageView _background;
    @BindView(R.id.player_cover_image)
    ImageView _cover;
    @BindView(R.id.player_cover_progress)
    View _coverProgress;
    @BindView(R.id.player_page_title)
    TextView _title;
    @BindView(R.id.player_page_artist)
    TextView _artist;
    @BindView(R.id.player_page_play_button)
    ImageView _playStop;
    @BindView(R.id.player_page_forward_button)
    ImageView _forwardImage;
    @BindView(R.id.player_rewind_button)
    ImageView _rewindButton;
    @BindView(R.id.player_page_sleep_time)
    TextView _sleepTime;
    @BindView(R.id.player_first_time)
    TextView _firstTime;
    @BindView(R.id.player_second_time)
    TextView _secondTime;
    @BindView(R.id.player_seek_bar)
    SeekBar _seekBar;

    /**
     * True between onStartTrackingTouch and onStopTrackingTouch, so onProgressChanged can ignore
     * player-driven progress while the user drags.
     */
    private boolean _startTouch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_podcasts_player_page, container, false);
        ButterKnife.bind(this, v);
        _playStop.setOnClickListener(this);
        _forwardImage.setOnClickListener(this);
        _rewindButton.setOnClickListener(this);
        _seekBar.setOnSeekBarChangeListener(this);
        // Skip buttons start disabled and are enabled only when this page's episode is reported as
        // PLAYING.
        enableForwardRevers(false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks _dataCenter for podcast data with this fragment as the receiver; the view is filled
        // only when resultPodcasts gets a PodcastsCenter.
        _dataCenter.getPodcasts(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must have been given arguments, or getArguments() is null here.
        _episodeId = getArguments().getString("ARG_EPISODE");
        _podcastId = getArguments().getString("ARG_PODCAST");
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
        // Stops pending cover and background loads so they are not delivered into views being torn
        // down. Keeping _target in a field also matters, since Picasso holds targets only weakly.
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
        super.onResume();
        checkPlayerState();
    }

    /**
     * Pulls the current state from the player and sets the play/stop icon, skip buttons and sleep
     * label to match. It returns early, leaving the view as is, when the service is not connected
     * or the player object is not an Episode. Only PLAYING for this page's episode id gives the
     * stop icon; any other state or episode gives the play icon. Exceptions are printed and
     * swallowed.
     */
    synchronized private void checkPlayerState() {
        try {

            if (!_navigationActivity.isConnecntToService()) {
                return;
            }
            if (!(_navigationActivity.getPlayerObject() instanceof Episode)) {
                return;
            }
            Episode episode = (Episode)_navigationActivity.getPlayerObject();
            if (episode == null) {
                return;
            }

            RadioService.PlayerState state =  _navigationActivity.getPlayerState();

            if (episode.getId().equals(_episodeId) && state == RadioService.PlayerState.PLAYING) {
                _playStop.setImageResource(R.drawable.stop_button);
                // Stops the spin started by a play click or a BUFFERING state.
                _playStop.clearAnimation();
                enableForwardRevers(true);
            } else {
                _playStop.setImageResource(R.drawable.play_button);
                enableForwardRevers(false);
            }

            showSleepTime(_navigationActivity.getSleepTimerCounter());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void resultPodcasts(PodcastsCenter podcastsCenter) {
        super.resultPodcasts(podcastsCenter);

        _podcastsCenter = podcastsCenter;
        // The first call updates the buttons before the lookups that can return early; the second
        // runs again after the view is filled.
        checkPlayerState();

        _podcast = _podcastsCenter.getPodcastById(_podcastId);
        if (_podcast == null) {
            return;
        }
        _episode = _podcast.getEpisodeById(_episodeId);
        if (_episode == null) {
            return;
        }
        // Offline, the station label is set only when a downloaded podcast name exists, otherwise
        // it keeps its previous text; online, it shows the title of the episode's podcast.
        if(_podcastsCenter.is_offline()) {
            if(_episode.getDownloadPodcastName()!=null)
                _stationTitle.setText(_episode.getDownloadPodcastName());
        }else{
            _stationTitle.setText(_episode.getPodcast().getTitle());
        }
        setInformation(_episode);
        checkPlayerState();

    }

    /**
     * Fills the labels and seek bar from the episode, with seek bar units in seconds (max =
     * duration, progress = elapsed). It then loads the same cover twice: into _cover, and at low
     * priority into _target for the blurred background. Any exception is printed and swallowed.
     */
    private void setInformation(Episode episode) {
        try {
                _artist.setText(ConvertsHelper.fromHtml(episode.getTitle()));
                _firstTime.setText(ConvertsHelper.secondsToFormatTime(episode.getElapsed()));
                _secondTime.setText(ConvertsHelper.secondsToFormatTime(episode.getDuration()));
                _seekBar.setMax(episode.getDuration());
                _seekBar.setProgress(episode.getElapsed());

            String cover = "";
            if(_podcastsCenter.is_offline()) {
                // Offline covers sit next to the downloaded audio: for a file /a/b/ep.mp3 and
                // cover name c.jpg the path becomes /a/b/c.jpg. Both names must be present,
                // otherwise cover keeps its initial value.
                if(episode.getDownloadedFile()!=null&&episode.getDownloadedCover()!=null)
                    cover = new File(episode.getDownloadedFile()).getParent()+"/"+episode.getDownloadedCover();
            }else{
                cover = episode.getPodcast().getImg();
            }

            Picasso.get().load(cover).
                    into(_cover, new Callback() {
                        @Override
                        public void onSuccess() {
                            // The progress view is hidden on error as well as on success, so it
                            // never stays up once the load has finished.
                            _coverProgress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {
                            _coverProgress.setVisibility(View.GONE);
                        }
                    });

            Picasso.get().load(cover).
                    priority(Picasso.Priority.LOW).
                    into(_target);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void updatePlayingData(SparseArray<Track> itemsStations) {
        super.updatePlayingData(itemsStations);
    }

    /**
     * Receives the low-priority cover load and turns it into the background; a failed load and the
     * placeholder stage leave the background untouched.
     */
    private Target _target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // setBackgroundImage returns without doing anything when this context is null.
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
     * Cross-fades over 300 ms from the drawable shown now (first layer) to a blurred copy of the
     * bitmap (second layer), using a TransitionDrawable.
     */
    private void setBackgroundImage(Bitmap bitmap, Context context) {
        if (context == null) {
            return;
        }
        try {
            Drawable[] layers = new Drawable[2];
            layers[0] = _background.getDrawable();
            Bitmap newBitmap = ImagesHelper.fastblur(context, bitmap, 3);
            layers[1] = new BitmapDrawable(context.getResources(), newBitmap);
            TransitionDrawable transitionDrawable = new TransitionDrawable(layers);
            transitionDrawable.startTransition(300);
            _background.setImageDrawable(transitionDrawable);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // If this page's episode is the player object and is playing, the button pauses. Otherwise
        // it starts this episode from the seek bar position, so a position picked while stopped is
        // honoured.
        if (_playStop == v) {
            try {

                MediaObject mediaObject = _navigationActivity.getPlayerObject();

                if (mediaObject instanceof Episode && ((Episode) mediaObject).getId().equals(_episodeId) && _navigationActivity.isPlaying()) {
                    _navigationActivity.pausePodcast();
                } else {
                    // The spin runs until playerStateChange clears it on PLAYING, STOP or PAUSE.
                    _playStop.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_button));
                    _navigationActivity.playPodcastEpisode(_podcast, _episode, _seekBar.getProgress());
                }


            } catch (Exception e) {
                new Exception ("POCISNIECIE PLAY PODCAST!", e);
                e.printStackTrace();
            }

        } else if (_forwardImage == v && _episode != null) {
            // Seek bar units are seconds. Forward is +30 capped at the duration (1790 of 1800
            // gives 1800), so it waits for the episode's data. Rewind is -10 floored at 0.
            int pos = Math.min(_episode.getDuration(), _seekBar.getProgress() + 30);
            _navigationActivity.seek(pos);
        } else if (_rewindButton == v) {
            int pos = Math.max(0, _seekBar.getProgress() - 10);
            _navigationActivity.seek(pos);
        }
    }

    @Override
    protected void playerStateChange(RadioService.PlayerState currentPlayerState, MediaObject mediaObject) {
        super.playerStateChange(currentPlayerState, mediaObject);

        if (mediaObject instanceof Episode && ((Episode) mediaObject).getId().equals(_episodeId)) {
            if (currentPlayerState == RadioService.PlayerState.BUFFERING) {
                _playStop.setImageResource(R.drawable.stop_button);
                // A new spin starts only when none is attached or the last one has ended, so
                // repeated BUFFERING reports do not restart it.
                if (_playStop.getAnimation() != null) {
                    if (_playStop.getAnimation().hasEnded()) {
                        _playStop.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_button));
                    }
                } else {
                    _playStop.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_button));
                }
            } else if (currentPlayerState == RadioService.PlayerState.PLAYING) {
                _playStop.clearAnimation();
                _playStop.setImageResource(R.drawable.stop_button);
                enableForwardRevers(true);
            } else if (currentPlayerState == RadioService.PlayerState.STOP || currentPlayerState == RadioService.PlayerState.PAUSE) {
                _playStop.clearAnimation();
                _playStop.setImageResource(R.drawable.play_button);
                // A finished episode, for example 1800 of 1800 seconds, goes back to 0 so the next
                // play click starts from the beginning.
                if (_episode.getDuration() == _episode.getElapsed()) {
                    _seekBar.setProgress(0);
                }
                enableForwardRevers(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSleepTimerTick(SleepTimerCountdownEvent event) {
        showSleepTime(event.getCounter());
    }

    /**
     * Values of -1 or less hide the label; INVISIBLE keeps its space in the layout. The text is
     * counter + 1, so 0 reads "1min" and 4 reads "5min".
     */
    private void showSleepTime(int counter) {
        if (counter > -1) {
            _sleepTime.setVisibility(View.VISIBLE);
            _sleepTime.setText(String.valueOf(counter + 1) + "min");
        } else {
            _sleepTime.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateProgressEvent(PodcastPlayerProgressEvent event) {

        // Progress for other episodes is ignored. The length is copied into _episode, so the
        // forward cap and remaining time use the player's value.
        if (_episode != null && _episode.getId().equals(event.get_episode().getId())) {
            _seekBar.setMax(event.get_length());
            _episode.setDuration(event.get_length());
            _seekBar.setProgress(event.get_position());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            checkPlayerState();
        }
    }

    @Override
    public void onPlayerServiceConnected(PlayerServiceConnectedEvent event) {
        super.onPlayerServiceConnected(event);
        checkPlayerState();
    }

    /**
     * SeekBar listeners
     */

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        if(_episode==null) {
            return;
        }
        // While the user drags, player progress still moves the bar but does not overwrite the
        // time being chosen.
        if (_startTouch && !fromUser) {
            return;
        }

        _firstTime.setText(ConvertsHelper.secondsToFormatTime(progress));
        // The second label shows remaining time: duration 1800 at progress 600 shows 1200 seconds,
        // formatted by ConvertsHelper.
        int duration = _episode.getDuration() - progress;
        _secondTime.setText(ConvertsHelper.secondsToFormatTime(duration));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        _startTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (_episode == null) {
            _startTouch = false;
            return;
        }

        // A playing episode is seeked at once. Otherwise the position is stored with setElapsed,
        // and the bar keeps it for the next play click.
        if (_episode.isPlaying()) {
            _navigationActivity.seek(seekBar.getProgress());
        } else {
            _episode.setElapsed(seekBar.getProgress());
        }
        // Reset on every path so later player progress updates the labels again.
        _startTouch = false;
    }

    /**
     * True enables both buttons and clears the tint. The transparent filter set last is the one
     * kept. False disables and tints them.
     */
    private void enableForwardRevers(boolean isPlaying) {
        if (isPlaying) {
            _rewindButton.setEnabled(true);
            _forwardImage.setEnabled(true);
            _forwardImage.setColorFilter(getResources().getColor(R.color.hamburger_item_background));
            _rewindButton.setColorFilter(getResources().getColor(R.color.hamburger_item_background));
            _forwardImage.setColorFilter(Color.argb(0, 0, 0, 0));
            _rewindButton.setColorFilter(Color.argb(0, 0, 0, 0));
        } else {
            _rewindButton.setEnabled(false);
            _forwardImage.setEnabled(false);
            _forwardImage.setColorFilter(getResources().getColor(R.color.hamburger_item_background));
            _rewindButton.setColorFilter(getResources().getColor(R.color.hamburger_item_background));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPodcastCenterEvent(PodcastCenterEvent event) {

        // On END for this episode the bar returns to 0. The payload is cast to Episode, so END
        // events reaching here must carry one.
        if (event.getCategory() == PodcastCenterEvent.EventCategory.END) {
            if (_episode != null && _episode.getId().equals(((Episode) event.getPodcastOrEpisode()).getId())) {
                _seekBar.setProgress(0);
            }
        }
    }

    @Override
    protected boolean onNoInternet() {
        return false;
    }
}
