/*
 * Hosts every screen of the app as a fragment and links them to the radio player service.
 * Navigation calls from fragments, menu items, incoming intents and back presses all go through
 * showFragment or onBackPressed, which keep _currentFragment and _fragmentsStack in step. Player
 * calls go to the PlayerConnector; a call made before the service connects is held in
 * _afterConnect and run from onConnectedToplayerService. Intents are acted on only after the data
 * center delivers the stations, because opening the player maps category names through
 * _stationsData. Player state events, received between onResume and onPause, keep the toolbar bars
 * in sync.
 */
package com.obmebex.rmfon.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.obmebex.rmfon.classes.PrilavelList;
import com.obmebex.rmfon.data.MediaObject;
import com.obmebex.rmfon.data.News;
import com.obmebex.rmfon.data.Station;
import com.obmebex.rmfon.datacenter.IDataCenterCallback;
import com.obmebex.rmfon.datacenter.PodcastsCenter;
import com.obmebex.rmfon.datacenter.RmfonDataCenter;
import com.obmebex.rmfon.datacenter.StationsData;
import com.obmebex.rmfon.events.PlayerServiceConnectedEvent;
import com.obmebex.rmfon.events.RadioPlayerStateEvent;
import com.obmebex.rmfon.exceptions.RmfOnException;
import com.obmebex.rmfon.fragments.AlarmRingingFragment;
import com.obmebex.rmfon.fragments.BaseRmfonFragment;
import com.obmebex.rmfon.fragments.CategoriesFragment;
import com.obmebex.rmfon.fragments.MainFragment;
import com.obmebex.rmfon.fragments.NewsFragment;
import com.obmebex.rmfon.fragments.NewsListFragment;
import com.obmebex.rmfon.fragments.PlayerFragment;
import com.obmebex.rmfon.fragments.PodcastBottomMenuFragment;
import com.obmebex.rmfon.fragments.PodcastEpisodesListFragment;
import com.obmebex.rmfon.fragments.PodcastsCategoriesFragment;
import com.obmebex.rmfon.fragments.PodcastsMyFragment;
import com.obmebex.rmfon.fragments.SearchFragment;
import com.obmebex.rmfon.fragments.SetAlarmClockFragment;
import com.obmebex.rmfon.fragments.SettingsFragment;
import com.obmebex.rmfon.fragments.SingleNewsFragment;
import com.obmebex.rmfon.fragments.SleepTimerFragment;
import com.obmebex.rmfon.fragments.podcasts.PodcastsPlayerFragment;
import com.obmebex.rmfon.helpers.GCMHelper;
import com.obmebex.rmfon.helpers.GoogleAdvertsHelper;
import com.obmebex.rmfon.helpers.InternetHelper;
import com.obmebex.rmfon.radio.IPlayerConnector;
import com.obmebex.rmfon.radio.PlayerConnector;
import com.obmebex.rmfon.retrofit.model.Episode;
import com.obmebex.rmfon.retrofit.model.Podcast;
import com.obmebex.rmfon.services.RadioService;
import com.obmebex.rmfon.services.RegistrationTokenIntentService;
import com.obmebex.rmfon.ui.views.BarsView;
import com.orhanobut.hawk.Hawk;
import com.peldalin.R;

import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The app's host screen. Every screen is a fragment in main_content_frame, tagged with its
 * FragmentType; the toolbar bars follow the player service and open the player of what it plays.
 */
public class MainActivity extends AppCompatActivity implements IPlayerConnector, INavigationActivity, IDataCenterCallback, View.OnClickListener {

    /**
     * One value per screen; name() is the fragment tag. OFFLINE is shown by OfflineActivity only.
     */
    public enum FragmentType {
        MAIN, CATEGORIES, PLAYER, SEARCH, NEWS_LIST, NEWS, SINGLE_NEWS, PODCASTS_CATEGORIES, PODCAST_EPISODES,
        MY_PODCASTS, PODCAST_PLAYER, SLEEP_TIMER, ALARM_CLOCK, ALARM_RINGING, SETTINGS, OFFLINE
    }

    /**
     * Screens of the options menu, in menu order (titles in R.array.menu_screens). An item's id is its index + 1.
     */
    private static final FragmentType[] MENU_SCREENS = {FragmentType.MAIN, FragmentType.CATEGORIES,
            FragmentType.PODCASTS_CATEGORIES, FragmentType.MY_PODCASTS, FragmentType.NEWS_LIST, FragmentType.SEARCH,
            FragmentType.ALARM_CLOCK, FragmentType.SETTINGS};
    /**
     * Lies outside 1..8, the ids of the eight screen items, so onOptionsItemSelected can tell
     * share apart from every screen item.
     */
    private static final int MENU_SHARE = 100;

    /**
     * Set by MainActivity_ViewBinding when ButterKnife.bind runs in onCreate, and null before
     * that.
     */
    @BindView(R.id.toolbar_play_stop)
    protected BarsView _playerButton;
    @BindView(R.id.main_toolbar)
    Toolbar _toolbar;
    @BindView(R.id.main_banner_layout)
    ViewGroup _bannerLayout;
    @BindView(R.id.main_banner)
    AdManagerAdView _bannerView;

    /**
     * Created in onCreate and driven by onStart and onStop. Every player call of this activity
     * goes through it.
     */
    protected PlayerConnector _playerConnector;
    private RmfonDataCenter _dataCenter;
    /**
     * Null until resultStationsList. playStation, showPlayer and showCategory read it without a
     * check, so they rely on the stations having arrived.
     */
    private StationsData _stationsData;
    /**
     * Null until resultPodcasts. While it is null, showPodcastsCategory opens category 0.
     */
    private PodcastsCenter _podcastsCenter;
    /**
     * A player call asked for before the service was connected; run once it connects.
     */
    private Runnable _afterConnect;
    /**
     * The type of the visible screen, null only before the first showFragment. Its name() finds
     * the screen's fragment by tag.
     */
    private FragmentType _currentFragment;
    /**
     * Types in the order they were shown. showFragment pushes and onBackPressed pops, so the top
     * matches _currentFragment after every switch.
     */
    Stack<FragmentType> _fragmentsStack = new Stack<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_rmfon_main);

        // Must come before setSupportActionBar and the _playerButton calls, which use the views it
        // binds.
        ButterKnife.bind(this);
        setSupportActionBar(_toolbar);
        _dataCenter = RmfonDataCenter.getInstance();
        // The connector reports back through IPlayerConnector, which this class implements with
        // onConnectedToplayerService and onDisconnectedFromPlayerService.
        _playerConnector = new PlayerConnector(getApplicationContext(), this);

        _playerButton.singleInit();
        _playerButton.setOnClickListener(this);
        // MAIN is the root screen. Back pressed while it is current finishes the activity.
        showFragment(FragmentType.MAIN, null);
        showBanner();

        // The intent's action is handled once the stations are there, in resultStationsList (an
        // offline alarm in errorStationsList).
        _dataCenter.getStations(this);
        // The result arrives in resultPodcasts.
        _dataCenter.getPodcasts(this);

        if (GCMHelper.checkPlayServices(this)) {
            // Start IntentService to register this application with GCM.
            startService(new Intent(this, RegistrationTokenIntentService.class));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this intent, which resultStationsList and
        // errorStationsList read later.
        setIntent(intent);
        // Before the stations arrive, the intent is left for resultStationsList, which handles
        // getIntent() then.
        if (_stationsData != null) {
            handleIntent(intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        _playerConnector.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so onPlayerStateChange runs only while the
        // activity is resumed.
        EventBus.getDefault().register(this);
        _dataCenter.onResume();
    }

    @Override
    protected void onPause() {
        EventBus.getDefault().unregister(this);
        // Unregistering and pausing the data center come before super.onPause, the reverse of the
        // order in onResume.
        _dataCenter.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        _playerConnector.goToBackground();
        _playerConnector.onStop();
        super.onStop();
    }

    /**
     * ALARM rings the alarm station, PLAY_STATION opens and plays the station whose id is in
     * STATION, SHOW_NEWS opens the article at URL, ACTION_SHOW_PLAYER opens the player of what
     * plays.
     */
    private void handleIntent(Intent intent) {
        String action = intent.getAction();
        if ("ALARM".equals(action)) {
            Bundle bundle = new Bundle();
            // The stored alarm station id, or 5 when none has been saved.
            bundle.putInt("ARG_STATION", Hawk.get("PREF_ALARM_STATION", 5));
            showFragment(FragmentType.ALARM_RINGING, bundle);
        } else if ("PLAY_STATION".equals(action)) {
            try {
                // A missing or non-numeric STATION extra throws NumberFormatException in parseInt;
                // it is printed and no screen opens.
                showPlayer("wszystkie-stacje", Integer.parseInt(intent.getStringExtra("STATION")), true);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if ("SHOW_NEWS".equals(action)) {
            Bundle bundle = new Bundle();
            bundle.putString("ARG_LINK", intent.getStringExtra("URL"));
            showFragment(FragmentType.SINGLE_NEWS, bundle);
        } else if ("ACTION_SHOW_PLAYER".equals(action)) {
            // The connector knows what plays only once the service is connected, so opening the
            // player waits for that.
            whenConnected(this::showCurrentPlayer);
        }
    }

    /**
     * Runs the action now if connected. Otherwise it is stored in _afterConnect, replacing any
     * call stored earlier, so only the latest one runs after connecting.
     */
    private void whenConnected(Runnable action) {
        if (_playerConnector.isConnected()) {
            action.run();
        } else {
            _afterConnect = action;
        }
    }

    @Override
    public void onConnectedToplayerService() {
        try {
            // Sticky, so fragments that register later still learn that the service is there.
            EventBus.getDefault().postSticky(new PlayerServiceConnectedEvent());
            // Brings the bars in line with a service that may already be playing.
            checkPlayState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The field is cleared before the action runs, so the same action is not run again on a
        // later reconnect.
        if (_afterConnect != null) {
            Runnable action = _afterConnect;
            _afterConnect = null;
            action.run();
        }
    }

    @Override
    public void onDisconnectedFromPlayerService() {
        // Without the sticky event, fragments that register later no longer see a connection that
        // is gone.
        EventBus.getDefault().removeStickyEvent(PlayerServiceConnectedEvent.class);
    }

    /**
     * Mirrors the connector's playing state onto the toolbar bars. On any exception the bars keep
     * their previous state.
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

    /**
     * Opens the player of the station or episode the service holds; nothing opens without one.
     */
    private void showCurrentPlayer() {
        try {
            MediaObject mediaObject = _playerConnector.getCurrentMediaObject();
            // An episode player also needs the podcast id, which is taken from the connector's
            // current podcast.
            if (mediaObject instanceof Episode) {
                showPodcastPlayer(_playerConnector.getCurretnPodcast().getId(), ((Episode) mediaObject).getId(), false);
            } else if (mediaObject instanceof Station) {
                // false opens the station's player without starting playback again.
                showPlayer("wszystkie-stacje", ((Station) mediaObject).getId(), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == _playerButton) {
            showCurrentPlayer();
        }
    }

    @Override
    public void playStation(int stationId, String category) {
        // A station id that is not in the list gives null, which is still handed to play.
        final Station station = _stationsData.getStations().findById(stationId);
        whenConnected(() -> _playerConnector.play(station, category));
    }

    @Override
    public void playStation(int stationId, String category, boolean fadeId) {
        final Station station = _stationsData.getStations().findById(stationId);
        whenConnected(() -> _playerConnector.play(station, category, fadeId));
    }

    @Override
    public void showPlayer(String categoryName, int stationId, boolean startPlay) {
        // An unknown category name gives whatever index getCategoryIndex returns, passed on
        // unchanged.
        showPlayer(_stationsData.getCategoryIndex(categoryName), stationId, startPlay);
    }

    @Override
    public void showPlayer(int categoryIndex, int stationId, boolean startPlay) {
        Bundle bundle = new Bundle();
        bundle.putInt("ARG_CATEGORY", categoryIndex);
        bundle.putInt("ARG_STATION", stationId);
        bundle.putBoolean("ARG_PLAY", startPlay);
        showFragment(FragmentType.PLAYER, bundle);
    }

    /**
     * The station already plays: the ringing screen is closed and the player opens without
     * starting it again.
     */
    @Override
    public void showPlayerFromAlarm(int stationId) {
        // This relies on the ringing screen being current. onBackPressed removes it and pops it
        // off the stack, so back from the player goes to the screen below the alarm.
        onBackPressed();
        showPlayer("wszystkie-stacje", stationId, false);
    }

    @Override
    public void showSleepTimer() {
        showFragment(FragmentType.SLEEP_TIMER, null);
    }

    /**
     * -1 switches the timer off.
     */
    @Override
    public void setSleepTimer(int minuts) {
        _playerConnector.setSleepTimer(minuts);
    }

    @Override
    public int getSleepTimerCounter() throws RmfOnException {
        return _playerConnector.sleepTimerCounter();
    }

    @Override
    public void showBanner() {
        GoogleAdvertsHelper.showGoogleBanner(_bannerLayout, _bannerView);
    }

    @Override
    public void hideBanner() {
        _bannerLayout.setVisibility(View.GONE);
    }

    @Override
    public void showCategory(String categoryName) {
        Bundle bundle = new Bundle();
        bundle.putInt("ARG_CATEGORY", _stationsData.getCategoryIndex(categoryName));
        showFragment(FragmentType.CATEGORIES, bundle);
    }

    /**
     * tag is the podcast category name; an unknown one opens the first category.
     */
    @Override
    public void showPodcastsCategory(String tag) {
        Bundle bundle = new Bundle();
        // A negative index from getCategoryIndex is clamped, for example -1 becomes 0.
        bundle.putInt("ARG_CATEGORY", _podcastsCenter != null ? Math.max(0, _podcastsCenter.getCategoryIndex(tag)) : 0);
        showFragment(FragmentType.PODCASTS_CATEGORIES, bundle);
    }

    @Override
    public void showPodcastEpisodes(Podcast podcast) {
        Bundle bundle = new Bundle();
        bundle.putString("ARG_PODCAST", podcast.getId());
        showFragment(FragmentType.PODCAST_EPISODES, bundle);
    }

    @Override
    public void stopStation() {
        try {
            // Stops only while playing. Exceptions from the connector are printed and ignored.
            if (_playerConnector.isPlaying()) {
                _playerConnector.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showNewsList() {
        showFragment(FragmentType.NEWS_LIST, null);
    }

    @Override
    public void showNews(News news) {
        Bundle bundle = new Bundle();
        bundle.putString("ARG_LINK", news.getLink());
        bundle.putString("ARG_TITLE", news.getTitle());
        showFragment(FragmentType.NEWS, bundle);
    }

    /**
     * Uses the same argument keys as showPodcastPlayer, without ARG_PLAY.
     */
    @Override
    public void showEpisodeMenu(String podcastId, String episodeId) {
        PodcastBottomMenuFragment fragment = PodcastBottomMenuFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString("ARG_EPISODE", episodeId);
        bundle.putString("ARG_PODCAST", podcastId);
        fragment.setArguments(bundle);
        // Shown as a dialog over the current screen and outside showFragment, so neither
        // _currentFragment nor the stack changes.
        fragment.show(getSupportFragmentManager(), "episode_menu_fragment");
    }

    @Override
    public void showPodcastPlayer(String podcastId, String episodeId, boolean playWhenReady) {
        Bundle bundle = new Bundle();
        bundle.putString("ARG_PODCAST", podcastId);
        bundle.putString("ARG_EPISODE", episodeId);
        bundle.putBoolean("ARG_PLAY", playWhenReady);

        // If the player is already current, showFragment only forwards these arguments to it.
        showFragment(FragmentType.PODCAST_PLAYER, bundle);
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

    @Override
    public boolean isPlaying() {
        // Not wrapped in try, unlike the connector calls in stopStation and pausePodcast.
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
     * If the requested type is already current and its fragment exists, only the new arguments are
     * passed on. Otherwise the tagged fragment is reused, or a new one is added. The previous
     * fragment is hidden and the new one is shown. Errors are printed and leave the screen as it
     * was.
     */
    private void showFragment(FragmentType type, Bundle bundle) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        try {
            // Same type with its fragment present: there is no transaction and no push, so
            // repeated requests do not grow the stack.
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

            // A hidden fragment of this type, such as a player kept by onBackPressed, is reused
            // with the new arguments instead of being added again.
            BaseRmfonFragment fragmentByTag = (BaseRmfonFragment) fragmentManager.findFragmentByTag(type.name());
            if (fragmentByTag != null) {
                if (bundle != null) {
                    fragmentByTag.setNewArguments(bundle);
                }
            } else {
                fragmentByTag = fragmentFromType(type);
                fragmentTransaction.add(R.id.main_content_frame, fragmentByTag, type.name());
                if (bundle != null) {
                    // A new fragment takes its arguments through setArguments; an existing one
                    // gets setNewArguments instead.
                    fragmentByTag.setArguments(bundle);
                }
            }

            // Custom animations apply only to operations added after this call, so the hide and
            // show below animate and the add above does not.
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);

            if (_currentFragment != null) {
                BaseRmfonFragment previousFragment =
                        (BaseRmfonFragment) fragmentManager.findFragmentByTag(_currentFragment.name());
                // The screen being left is hidden, not removed, so onBackPressed can show it
                // again.
                fragmentTransaction.hide(previousFragment);
            }

            // Pushed even when the type is already deeper in the stack. For example, MAIN, then
            // PLAYER, then MAIN gives three entries.
            _fragmentsStack.push(type);

            fragmentTransaction.show(fragmentByTag);

            _currentFragment = type;

            // The commit runs asynchronously, but _currentFragment and the stack already hold the
            // new screen.
            fragmentTransaction.commit();
            // The share button follows the screen shown.
            invalidateOptionsMenu();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * OFFLINE has no case here and yields null.
     */
    private BaseRmfonFragment fragmentFromType(FragmentType type) {
        switch (type) {
            case MAIN:
                return MainFragment.newInstance();
            case CATEGORIES:
                return CategoriesFragment.newInstance();
            case PLAYER:
                return PlayerFragment.newInstance();
            case SEARCH:
                return SearchFragment.newInstance();
            case NEWS_LIST:
                return NewsListFragment.newInstance();
            case NEWS:
                return NewsFragment.newInstance();
            case SINGLE_NEWS:
                return SingleNewsFragment.newInstance();
            case PODCASTS_CATEGORIES:
                return PodcastsCategoriesFragment.newInstance();
            case PODCAST_EPISODES:
                return PodcastEpisodesListFragment.newInstance();
            case MY_PODCASTS:
                return PodcastsMyFragment.newInstance();
            case PODCAST_PLAYER:
                return PodcastsPlayerFragment.newInstance();
            case SLEEP_TIMER:
                return SleepTimerFragment.newInstance();
            case ALARM_CLOCK:
                return SetAlarmClockFragment.newInstance();
            case ALARM_RINGING:
                return AlarmRingingFragment.newInstance();
            case SETTINGS:
                return SettingsFragment.newInstance();
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // MAIN finishes the activity even if the stack still holds entries.
        if (_currentFragment == FragmentType.MAIN) {
            finish();
        } else {
            try {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);

                // The top entry is the current screen. It is popped before the lookups, so an
                // early return below drops it without committing or changing _currentFragment.
                FragmentType tag = _fragmentsStack.pop();
                // The popped type's fragment is looked up to be hidden or removed in the same
                // transaction that shows the screen below.
                BaseRmfonFragment fragmentByTag = (BaseRmfonFragment) fragmentManager.findFragmentByTag(tag.name());
                if (fragmentByTag == null) {
                    return;
                }

                // Player fragments are only hidden, which keeps their instance and state for a
                // later showFragment. Other fragments are removed.
                if (tag == FragmentType.PLAYER || tag == FragmentType.PODCAST_PLAYER) {
                    fragmentTransaction.hide(fragmentByTag);
                } else {
                    fragmentTransaction.remove(fragmentByTag);
                }
                // Once the stack is empty, the removal is committed and MAIN is shown again
                // through showFragment, which pushes it back.
                if (_fragmentsStack.size() > 0) {
                    FragmentType onTop = _fragmentsStack.peek();
                    BaseRmfonFragment fragmentOnTop = (BaseRmfonFragment) fragmentManager.findFragmentByTag(onTop.name());
                    if (fragmentOnTop == null) {
                        return;
                    }
                    fragmentTransaction.show(fragmentOnTop);
                    // _currentFragment follows the new top of the stack, keeping the two in step.
                    _currentFragment = onTop;
                    fragmentTransaction.commit();
                    invalidateOptionsMenu();
                } else {
                    fragmentTransaction.commit();
                    // _currentFragment still names the popped screen here; showFragment replaces
                    // it with MAIN in its own transaction.
                    showFragment(FragmentType.MAIN, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the fragment of the shown screen, or null before the first showFragment or when its
     * tag finds nothing.
     */
    private BaseRmfonFragment currentFragment() {
        if (_currentFragment == null) {
            return null;
        }
        return (BaseRmfonFragment) getSupportFragmentManager().findFragmentByTag(_currentFragment.name());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Share is always added; onPrepareOptionsMenu decides whether it is visible.
        menu.add(Menu.NONE, MENU_SHARE, Menu.NONE, R.string.menu_share)
                .setIcon(android.R.drawable.ic_menu_share)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        String[] titles = getResources().getStringArray(R.array.menu_screens);
        for (int i = 0; i < MENU_SCREENS.length; i++) {
            // Ids run from 1 to 8, so id - 1 indexes MENU_SCREENS. The titles array needs at least
            // as many entries as MENU_SCREENS.
            MenuItem item = menu.add(Menu.NONE, i + 1, Menu.NONE, titles[i]);
            if (MENU_SCREENS[i] == FragmentType.SEARCH) {
                item.setIcon(android.R.drawable.ic_menu_search).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        BaseRmfonFragment fragment = currentFragment();
        // Rerun after each screen switch through invalidateOptionsMenu. With no current fragment,
        // share stays hidden.
        menu.findItem(MENU_SHARE).setVisible(fragment != null && fragment.showShareButton());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == MENU_SHARE) {
            BaseRmfonFragment fragment = currentFragment();
            if (fragment != null) {
                fragment.clickShareButton();
            }
            return true;
        }
        if (id >= 1 && id <= MENU_SCREENS.length) {
            // The tabbed screens read their first tab from ARG_CATEGORY; the others ignore it.
            Bundle bundle = new Bundle();
            bundle.putInt("ARG_CATEGORY", 0);
            // For example, id 3 gives MENU_SCREENS[2], PODCASTS_CATEGORIES, on its first tab.
            showFragment(MENU_SCREENS[id - 1], bundle);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void resultStationsList(StationsData stationsData) {
        // Set before handleIntent, whose PLAY_STATION branch looks up the category in it.
        _stationsData = stationsData;
        // getIntent is the launch intent, or the last one stored by onNewIntent.
        handleIntent(getIntent());
    }

    /**
     * Offline, the alarm rings all the same: its screen plays the bundled sound, which needs no
     * stations.
     */
    @Override
    public void errorStationsList() {
        // Any other intent, or an alarm while the internet is up, is not handled when the stations
        // fail to load.
        if (!InternetHelper.isInternet() && "ALARM".equals(getIntent().getAction())) {
            handleIntent(getIntent());
        }
    }

    @Override
    public void resultPodcasts(PodcastsCenter podcastsData) {
        _podcastsCenter = podcastsData;
    }

    @Override
    public void resultPlayingMain(String track) {

    }

    @Override
    public void resultNewses(PrilavelList<News> newses) {

    }

    /**
     * Delivered on the main thread, because checkPlayState touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerStateChange(RadioPlayerStateEvent event) {
        // A state event may arrive before the service connects; checkPlayState prints any
        // exception from the connector and leaves the bars as they were.
        checkPlayState();
    }
}
