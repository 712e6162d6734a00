/*
 * Hosts the offline podcast screen: a toolbar play button and a content frame where the offline
 * podcast list and the podcast player fragment are swapped in, each tagged by its fragment type
 * name. A PlayerConnector links the activity to the player service. Once connected, the connector
 * is switched to offline mode and the button mirrors its playing state, refreshed by every
 * RadioPlayerStateEvent received while the activity is resumed. showFragment and onBackPressed
 * share _currentFragment and _fragmentsStack, which record what is visible and the order of
 * navigation. Station, banner, news and sleep timer callbacks do nothing here, and podcast
 * playback calls pass straight to the connector.
 */
package com.obmebex.rmfon.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obmebex.rmfon.data.MediaObject;
import com.obmebex.rmfon.data.News;
import com.obmebex.rmfon.events.PlayerServiceConnectedEvent;
import com.obmebex.rmfon.events.RadioPlayerStateEvent;
import com.obmebex.rmfon.exceptions.RmfOnException;
import com.obmebex.rmfon.fragments.BaseRmfonFragment;
import com.obmebex.rmfon.fragments.PodcastBottomMenuFragment;
import com.obmebex.rmfon.fragments.podcasts.OfflinePodcastsFragment;
import com.obmebex.rmfon.fragments.podcasts.PodcastsPlayerFragment;
import com.obmebex.rmfon.radio.IPlayerConnector;
import com.obmebex.rmfon.radio.PlayerConnector;
import com.obmebex.rmfon.retrofit.model.Episode;
import com.obmebex.rmfon.retrofit.model.Podcast;
import com.obmebex.rmfon.services.RadioService;
import com.obmebex.rmfon.ui.views.BarsView;
import com.peldalin.R;

import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OfflineActivity extends AppCompatActivity implements IPlayerConnector, INavigationActivity, View.OnClickListener {

    @BindView(R.id.toolbar_play_stop)
    protected BarsView _playerButton;

    /**
     * Created in onCreate. Its onStart runs on every resume, but its onStop runs only once, in
     * onDestroy, so pausing the activity does not end the link to the service.
     */
    protected PlayerConnector _playerConnector;
    /**
     * True from the end of onConnectedToplayerService until onDisconnectedFromPlayerService.
     */
    private boolean _afterServiceConnect;
    /**
     * Type of the visible fragment, whose name() is also its fragment tag. It is null until the
     * first showFragment call.
     */
    private MainActivity.FragmentType _currentFragment;
    /**
     * Navigation history: showFragment pushes each type it newly shows, and onBackPressed pops it.
     * Example: OFFLINE, then PODCAST_PLAYER gives [OFFLINE, PODCAST_PLAYER]; back pops
     * PODCAST_PLAYER and shows OFFLINE again.
     */
    Stack<MainActivity.FragmentType> _fragmentsStack = new Stack<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline);

        // Must run before _playerButton is used, because the generated binding is what fills that
        // field.
        ButterKnife.bind(this);
        _playerConnector = new PlayerConnector(getApplicationContext(), this);

        _playerButton.singleInit();
        // The offline list is shown first, so it is always the bottom entry of the stack.
        showFragment(MainActivity.FragmentType.OFFLINE, null);
        _playerButton.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        _playerConnector.onStart();
        // Registered here and unregistered in onPause, so state events reach checkPlayState only
        // while the activity is resumed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        _playerConnector.onStop();
        super.onDestroy();
    }

    @Override
    public void onConnectedToplayerService() {
        // Any failure from posting the event or syncing the button is printed and dropped, so
        // setOfflineMode and the flag below still run.
        try {
            EventBus.getDefault().post(new PlayerServiceConnectedEvent());
            checkPlayState();
        } catch (Exception e) {
            e.printStackTrace();
        }

        _playerConnector.setOfflineMode();

        _afterServiceConnect = true;
    }


    @Override
    public void onDisconnectedFromPlayerService() {
        _afterServiceConnect = false;
    }

    /**
     * Sets the button to start or stop from the connector's isPlaying. On any exception the button
     * keeps its old state.
     */
    private void checkPlayState() {
        try {
            if (_playerConnector.isPlaying()) {
                _playerButton.start();
            } else {
                _playerButton.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void playStation(int stationId, String category) {
        //Not used in Offline
    }

    @Override
    public void playStation(int stationId, String category, boolean fadeId) {
        //Not used in Offline
    }

    @Override
    public void showPlayer(String categoryName, int stationId, boolean startPlay) {
        //Not used in Offline
    }

    @Override
    public void showPlayer(int categoryIndex, int stationId, boolean startPlay) {
        //Not used in Offline
    }

    @Override
    public void showPlayerFromAlarm(int stationId) {

    }

    @Override
    public void showSleepTimer() {

    }

    @Override
    public void setSleepTimer(int minuts) {

    }

    @Override
    public void showBanner() {
        //not for OfflineActivity
    }

    @Override
    public void showCategory(String categoryName) {
        //not for OfflineActivity
    }

    @Override
    public void showPodcastsCategory(String tag) {
        //not for OfflineActivity

    }

    @Override
    public void showPodcastEpisodes(Podcast podcast) {
        //not for OfflineActivity

    }

    /**
     * Shows the fragment for type. If it is already current and present, it only passes new
     * arguments, with no transaction and no push. If it exists hidden, it reuses it. Otherwise it
     * creates it through fragmentFromType. It then hides the previous fragment, pushes type, shows
     * it and commits.
     */
    private void showFragment(MainActivity.FragmentType type, Bundle bundle) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        try {
            // Example: a tap on the play button while the player is shown reaches here with a new
            // bundle, and the visible player just receives setNewArguments.
            if (_currentFragment != null &&
                    _currentFragment == type &&
                    fragmentManager.findFragmentByTag(type.name()) != null) {
                if (bundle != null) {
                    BaseRmfonFragment fragment = (BaseRmfonFragment) fragmentManager.findFragmentByTag(type.name());
                    fragment.setNewArguments(bundle);
                }
                return;
            }

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            BaseRmfonFragment fragmentByTag = (BaseRmfonFragment) fragmentManager.findFragmentByTag(type.name());
            if (fragmentByTag != null) {
                if (bundle != null) {
                    fragmentByTag.setNewArguments(bundle);
                }
            } else {
                // Only OFFLINE and PODCAST_PLAYER have a fragment in fragmentFromType.
                fragmentByTag = fragmentFromType(type);
                fragmentTransaction.add(R.id.main_content_frame, fragmentByTag, type.name());
                if (bundle != null) {
                    // A new fragment gets its arguments through setArguments before the commit,
                    // while an existing one gets setNewArguments instead.
                    fragmentByTag.setArguments(bundle);
                }
            }

            // Custom animations apply only to operations added after this call, so they affect the
            // hide and show below but not the add above.
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);

            if (_currentFragment != null) {
                BaseRmfonFragment previousFragment =
                        (BaseRmfonFragment) fragmentManager.findFragmentByTag(_currentFragment.name());
                // The previous fragment is hidden rather than removed, so back navigation can show
                // it again with its state kept.
                fragmentTransaction.hide(previousFragment);
            }

            _fragmentsStack.push(type);

            fragmentTransaction.show(fragmentByTag);

            _currentFragment = type;

            // commit is scheduled, not run at once, but _currentFragment is already updated, so
            // later calls see the new type right away.
            fragmentTransaction.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BaseRmfonFragment fragmentFromType(MainActivity.FragmentType type) {
        switch (type) {
            case OFFLINE:
                return OfflinePodcastsFragment.newInstance();
            case PODCAST_PLAYER:
                return PodcastsPlayerFragment.newInstance();

        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // On the offline list, back closes the activity.
        if (_currentFragment == MainActivity.FragmentType.OFFLINE) {
            finish();
        } else {
            try {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                // The animations run in the opposite direction to those in showFragment.
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);

                // The top type is popped before its fragment is looked up. If a lookup returns,
                // the transaction is never committed, but the pop stays.
                MainActivity.FragmentType tag = _fragmentsStack.pop();
                BaseRmfonFragment fragmentByTag = (BaseRmfonFragment) fragmentManager.findFragmentByTag(tag.name());
                if (fragmentByTag == null) {
                    return;
                }

                // Player fragments are only hidden, so showFragment later finds them by tag and
                // reuses them. Any other fragment is removed.
                if (tag == MainActivity.FragmentType.PLAYER || tag == MainActivity.FragmentType.PODCAST_PLAYER) {
                    fragmentTransaction.hide(fragmentByTag);
                } else {
                    fragmentTransaction.remove(fragmentByTag);
                }
                if (_fragmentsStack.size() > 0) {
                    MainActivity.FragmentType onTop = _fragmentsStack.peek();
                    BaseRmfonFragment fragmentOnTop = (BaseRmfonFragment) fragmentManager.findFragmentByTag(onTop.name());
                    if (fragmentOnTop == null) {
                        return;
                    }
                    fragmentTransaction.show(fragmentOnTop);
                    _currentFragment = onTop;
                    fragmentTransaction.commit();
                } else {
                    fragmentTransaction.commit();
                    showFragment(MainActivity.FragmentType.OFFLINE, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void stopStation() {
        // Stops only when something is playing. Errors are printed and dropped.
        try {
            if (_playerConnector.isPlaying()) {
                _playerConnector.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getSleepTimerCounter() throws RmfOnException {
        // The offline screen has no sleep timer, so -1 is returned.
        return -1;
    }

    @Override
    public void showNewsList() {
        //not for OfflineActivity
    }

    @Override
    public void showNews(News news) {
        //not for OfflineActivity
    }

    @Override
    public void hideBanner() {
        //not for OfflineActivity
    }

    @Override
    public void showEpisodeMenu(String podcastId, String episodeId) {
        // The episode menu opens as a dialog fragment tagged "episode_menu_fragment". Its argument
        // keys are the same ones showPodcastPlayer uses.
        PodcastBottomMenuFragment fragment = PodcastBottomMenuFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString("ARG_EPISODE", episodeId);
        bundle.putString("ARG_PODCAST", podcastId);
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), "episode_menu_fragment");
    }

    @Override
    public void showPodcastPlayer(String podcastId, String episodeId, boolean playWhenReady) {
        // playWhenReady travels as ARG_PLAY. Because this goes through showFragment, a player that
        // is already shown gets new arguments instead of a new instance.
        Bundle bundle = new Bundle();
        bundle.putString("ARG_PODCAST", podcastId);
        bundle.putString("ARG_EPISODE", episodeId);
        bundle.putBoolean("ARG_PLAY", playWhenReady);

        showFragment(MainActivity.FragmentType.PODCAST_PLAYER, bundle);
    }

    @Override
    public void pausePodcast() {
        try {
            if (_playerConnector.isPlaying()) {
                _playerConnector.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These methods pass straight to the connector. Unlike stopStation and pausePodcast, they do
     * not catch exceptions.
     */
    @Override
    public boolean isPlaying() {
        return _playerConnector.isPlaying();
    }

    @Override
    public RadioService.PlayerState getPlayerState() throws RmfOnException {
        return _playerConnector.getPlayerState();
    }

    @Override
    public MediaObject getPlayerObject() throws RmfOnException {
        return _playerConnector.getCurrentMediaObject();
    }

    @Override
    public void playPodcastEpisode(Podcast podcast, Episode episode, int position) {
        _playerConnector.playPodcastEpisode(podcast, episode, position);
    }

    @Override
    public boolean isConnecntToService() {
        return _playerConnector.isConnected();
    }


    @Override
    public void seek(int seconds) {
        _playerConnector.seek(seconds);
    }

    @Override
    public Podcast getCurrentPodcast() {
        return _playerConnector.getCurretnPodcast();
    }


    /**
     * Opens the player only when the current media object is an Episode, passing false for
     * playWhenReady. For any other object, or on any exception, the tap does nothing.
     */
    @Override
    public void onClick(View view) {
        if (view == _playerButton) {
            try {
                if (_playerConnector.getCurrentMediaObject() instanceof Episode) {
                    Podcast podcast = _playerConnector.getCurretnPodcast();
                    Episode episode = (Episode) _playerConnector.getCurrentMediaObject();
                    showPodcastPlayer(podcast.getId(), episode.getId(), false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the main thread because checkPlayState changes the button view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerStateChange(RadioPlayerStateEvent event) {
        checkPlayState();
    }
}
