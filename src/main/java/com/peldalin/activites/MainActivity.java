/*
 * Runs the main screen. It lists station categories mixed with news in horizontal scrolls and
 * drives a sliding player tray that holds the playlist or news cover, a volume bar, a play button
 * and an ad banner. onCreate builds the views and category rows. onStart starts and binds the
 * player service, registers the broadcast receiver and player observer, and starts the now-playing
 * thread; onStop undoes these. Taps go to playObject, while long presses store the pressed view
 * and open a context menu whose choices act on that view's tag. A stopped station starts only
 * after its interstitial closes or fails, through _mmObject.
 */
package com.peldalin.activites;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.peldalin.R;
import com.peldalin.adapters.PlaylistArrayAdapter;
import com.peldalin.adapters.SimilaryStationArrayAdapter;
import com.peldalin.adapters.StationsArrayAdapter;
import com.peldalin.asynctasks.NewsBitmapsTask;
import com.peldalin.classes.DataCenter;
import com.peldalin.classes.Playlist;
import com.peldalin.classes.RMFonApplication;
import com.peldalin.dataobjects.Category;
import com.peldalin.dataobjects.MultimediaObject;
import com.peldalin.dataobjects.News;
import com.peldalin.dataobjects.PlaylistItem;
import com.peldalin.dataobjects.Station;
import com.obmebex.rmfon.helpers.GCMHelper;
import com.obmebex.rmfon.helpers.GemiusHelper;
import com.peldalin.helpers.GoogleAdvertsHelper;
import com.peldalin.helpers.IGooleInterstitial;
import com.peldalin.helpers.PreferencesHelper;
import com.peldalin.observers.IRmfPlayerActivity;
import com.peldalin.observers.PlayerToActivityObserver;
import com.peldalin.players.PlayersManager;
import com.peldalin.services.RadioPlayerService;
import com.peldalin.services.RegistrationTokenIntentService;
import com.peldalin.threads.IEndUpdatePlaying;
import com.peldalin.threads.PlayingInStationsHandler;
import com.peldalin.threads.PlayingInStationsThread;
import com.peldalin.views.RmfPlaylistScrollView;
import com.peldalin.views.RmfScrollView;
import com.peldalin.views.SlidingTray;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

import pl.prilavel.maniarlib.exceptions.RmfBadDataInObjectException;

/**
 * The activity is its own listener for scrolls, the seek bar, the tray, clicks, player updates and
 * interstitial results, so all of these callbacks come back to the methods below.
 */
public class MainActivity extends Activity implements MenuItem.OnMenuItemClickListener, RmfScrollView.RmfScrollOnListener, IEndUpdatePlaying, SeekBar.OnSeekBarChangeListener,
        SlidingTray.OnDrawerOpenListener, View.OnClickListener, IRmfPlayerActivity, IGooleInterstitial {

    /**
     * Item ids for the station and news context menu; onCreateContextMenu adds them and
     * onContextItemSelected switches on them.
     */
    private static final int STATIONS_CONTEXT_MENU_FAVORITES_ADD        = 1;
    private static final int STATIONS_CONTEXT_MENU_FAVORITES_REMOVE     = 2;
    private static final int STATIONS_CONTEXT_MENU_PLAY                 = 3;
    private static final int STATIONS_CONTEXT_MENU_SET_ALARM_CLOCK      = 4;
    private static final int STATIONS_CONTEXT_MENU_SHOW_SIMILARY        = 5;
    private static final int STATIONS_CONTEXT_MENU_SHOW_PLAYLIST        = 6;
    private static final int STATIONS_CONTEXT_MENU_MOVE_TO_FIRST        = 7;
    private static final int STATIONS_CONTEXT_MENU_NEWS_WHERE_PLAY      = 8;

    @BindView(R.id.main_activity_banner_layout)
    ViewGroup _bannerLayout;

    @BindView(R.id.main_activity_banner)
    PublisherAdView _bottomBanner;

    private List<RmfScrollView> _categoryScrolls;
    private DataCenter _dataCenter;

    private SlidingTray _sliding;
    private NewsBitmapsTask _newsBitmapTask;

    private RmfPlaylistScrollView _playlistScroll;
    private PlaylistArrayAdapter _playlistAdapter;
    private LinearLayout _newsScroll;
    private ServiceIntentsReceiver _serviceIntentsReceiver;
    /**
     * The view last long-pressed in a category scroll, set before the context menu opens; the menu
     * handlers cast it back to View and read its tag.
     */
    private Object _contextMenuObject;
    private TextView _currenPlayName;
    private ServiceConnection _playerServiceConnection;
    private RadioPlayerService _playerService;
    private PlayersManager _playerManager;
    private PlayerToActivityObserver _playerObserver;
    private ImageView _playerButton;
    private SeekBar _volumeBar;
    private AudioManager _audioManager;
    /**
     * The object the play button acts on and the interstitial callbacks play; setMultimediObject
     * keeps it current.
     */
    private MultimediaObject _mmObject;
    private Playlist _playlist;
    /**
     * Station id of the last banner request, so the banner reloads only when the selected
     * station's id changes.
     */
    String _lastId = "";
    private PlayingInStationsHandler _playingInStationsHandler;
    private PlayingInStationsThread _playingInStationsThread;
    private String _pushUrl;

    /**
     * True until the first window focus, so the tray is resized just once.
     */
    boolean _first;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        // Set before anything else so the first onWindowFocusChanged after creation resizes the
        // tray.
        _first = true;

        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());

        _dataCenter = RMFonApplication.getData();

        // Relaunches this app's splash screen with CLEAR_TOP when the shared data is empty.
        if (_dataCenter.isEmpty()) {
            restartApp();
        }

        _playerManager = PlayersManager.getInstance();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        ButterKnife.bind(this);

        _currenPlayName = findViewById(R.id.main_handle_now_text);
        _currenPlayName.setTypeface(RMFonApplication.getFont("NeoSansProRegular"));

        _sliding = findViewById(R.id.main_player_drawer);

        _sliding.setOnDrawerOpenListener(this);
        _playlistScroll = findViewById(R.id.main_player_playlist_scroll);
        _volumeBar = findViewById(R.id.main_player_volume_seek);
        _newsScroll = findViewById(R.id.main_player_news_scroll);

        _audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The bar's range is the music stream's own step count, so progress equals the volume
        // index one to one; with a maximum of 15 the bar runs 0 to 15.
        int maxVolume = _audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        _volumeBar.setMax(maxVolume);
        _volumeBar.setOnSeekBarChangeListener(this);

        // The observer is registered in onStart and removed in onStop, so player updates reach
        // this activity only while it is visible.
        _playerObserver = new PlayerToActivityObserver(MultimediaObject.class, this);
        _playerButton = findViewById(R.id.main_player_button_play);
        _playerButton.setOnClickListener(this);

        _playingInStationsHandler = new PlayingInStationsHandler(this);
        // The thread is built once here but started and stopped in onStart and onStop with the
        // visible lifetime.
        _playingInStationsThread = new PlayingInStationsThread(_dataCenter.getStations(), _playingInStationsHandler);

        createCategories();
        loadNewsCovers();

        _pushUrl = getIntent().getStringExtra("URL");

        // A saved state means the activity is being recreated, so the page view is sent only on a
        // fresh start.
        if (savedInstanceState == null) {
            GemiusHelper.sendPageViewEvent(this, "Ekran G\u0142\u00f3wny");
        }

        if (GCMHelper.checkPlayServices(this)) {
            // Start IntentService to register this application with GCM.
            Intent intent = new Intent(this, RegistrationTokenIntentService.class);
            startService(intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The service must be bound before player state, playlist or push handling can run; that
        // work waits for onConnectToService.
        connectToService();
        _playingInStationsThread.Start();
        _playerManager.registerObserver(_playerObserver);

        // The instruction screen is shown once; clearing the preference keeps it from returning on
        // later starts.
        if (PreferencesHelper.getShowInstruction()) {
            showInstructionActivity();
            PreferencesHelper.setShowInstruction(false);
        }

        Tracker t = ((RMFonApplication) getApplication()).getDefaultTracker();
        t.setScreenName("_MainView");
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onResume() {
        super.onResume();
        _volumeBar.setProgress(_audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        _bottomBanner.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        _bottomBanner.pause();
    }

    @Override
    protected void onStop() {
        // Outside the app the playlist updater runs only while something plays; onConnectToService
        // starts it again on the next start.
        if (_playerService != null) {
            if (!_playerService.isPlaying()) {
                _playerService.stopPlaylistUpdater();
            }
        }

        _playingInStationsThread.Stop();

        _sliding.close();
        _playerManager.removeObserver(this._playerObserver);
        // Each step here undoes a matching step in onStart or connectToService.
        if (this._serviceIntentsReceiver != null) {
            unregisterReceiver(this._serviceIntentsReceiver);
        }
        if (this._playerServiceConnection !=null) {
            unbindService(this._playerServiceConnection);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // On destroy only news playback is stopped; a playing station is left to the service.
        MultimediaObject object = _playerManager.getCurrentPlaying();
        if (object != null) {
            if (object instanceof News) {
                _playerManager.stop(object);
            }
        }

        _bottomBanner.destroy();
        super.onDestroy();

    }

    private void loadNewsCovers() {
        // A null listener is passed, so the loaded covers are not reported back to this activity.
        this._newsBitmapTask = new NewsBitmapsTask(null);
        this._newsBitmapTask.execute(0);
    }

    private void connectToService() {
        Intent serviceIntent = new Intent(this, RadioPlayerService.class);
        // Once bound, the binder gives the service instance and onConnectToService finishes setup;
        // on disconnect the field is cleared so null checks elsewhere skip the service.
        this._playerServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                _playerService = ((RadioPlayerService.PlayerBinder) service).getService();
                onConnectToService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                _playerService = null;
            }
        };
        // Starting the service first lets it outlive the binding; bindService with flags 0 does
        // not create it.
        startService(serviceIntent);
        bindService(serviceIntent, this._playerServiceConnection, 0);
        this._serviceIntentsReceiver = new ServiceIntentsReceiver();
        // Registered on every onStart and unregistered in onStop, so only a visible activity gets
        // playlist-update broadcasts.
        registerReceiver(this._serviceIntentsReceiver, new IntentFilter("com.peldalin.services.player.rmfon"));
    }

    /**
     * Runs on each bind, including each return to the foreground after onStop unbinds.
     */
    private void onConnectToService() {
        this._playerService.startPlaylistUpdater();

        // Shows the service's current station in the tray and sets the play button to the current
        // playback state.
        this.setMultimediObject(this._playerService.getStaton());
        this.updatePlayerState();

        // The playlist and its adapter are taken from the service on the first bind only; later
        // binds reuse them.
        if (this._playlist == null) {
            this._playlist = this._playerService.getPlaylist();
            if (this._playlistAdapter == null) {
                this._playlistAdapter = new PlaylistArrayAdapter(MainActivity.this,
                        R.layout.cover_playlist, _playlist);
                this._playlistScroll.setAdapter(_playlistAdapter);
            }
            onUpdatePlaylist();
        }

        // With no push URL, the start interstitial is shown once, when nothing is playing;
        // clearing _showSplash stops it on later binds.
        if (TextUtils.isEmpty(_pushUrl)) {
            if (!_playerService.isPlaying() && _showSplash) {
                GoogleAdvertsHelper.showInterstitial(MainActivity.this,
                        getString(R.string.adv_interstitial_start_ad_unit_id), null, null);
                _showSplash = false;
            }
        } else {
            Intent intent = new Intent(this, PushNewsActivity.class);
            intent.putExtra("URL", _pushUrl);
            // The push news is shown only once, not on every reconnect to the service.
            _pushUrl = null;
            startActivity(intent);
        }
    }

    @SuppressWarnings("boxing")
    private void onServiceIntentReceive(Intent intent) {
        // Only the playlist-update message type is handled; an intent without the extra reads as 0
        // and is ignored.
        if (intent.getIntExtra("com.peldalin.services.player.INTENT_TYPE", 0) == RadioPlayerService.SERVICE_UPDATE_PLAYLIST) {
            onUpdatePlaylist();
        }
    }

    @SuppressWarnings("boxing")
    private void closeApplication() {
        // Stops playback and the service itself before ending the process, so no audio keeps
        // running.
        if (this._playerService != null) {
            this._playerService.stop();
            this._playerService.stopSelf();
        }

        finish();
        System.exit(0);
    }

    /**
     * Rebuilds every category row from DataCenter: a title TextView and then an RmfScrollView for
     * each category that has stations. _categoryScrolls is refilled in the same order, and
     * recreateCategory searches it.
     */
    private void createCategories() {
        try {
            LinearLayout layout = findViewById(R.id.main_categories);
            List<Category> categories = this._dataCenter.getCategories();

            layout.removeAllViews();

            if (_categoryScrolls==null)
            {
                _categoryScrolls = new ArrayList<RmfScrollView>();
            }
            else
            {
                _categoryScrolls.clear();
            }


            // Categories with no stations get no title and no scroll; for example an empty
            // favorites category leaves no row.
            for (Category category : categories) {
                if (category.getStations().size() < 1) {
                    continue;
                }
                TextView name = new TextView(this);

                name.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                name.setPadding(8, 3, 0, 3);
                name.setTypeface(RMFonApplication.getFont("NeoSansProLight"));
                name.setTextSize(25);
                name.setText(category.getName());

                layout.addView(name);

                RmfScrollView scroll = new RmfScrollView(this, null, category);

                scroll.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                scroll.setPadding(5, 5, 5, 5);
                scroll.setVerticalScrollBarEnabled(false);
                scroll.setHorizontalScrollBarEnabled(false);

                // Each row's data mixes the category's stations with news items, so the adapter
                // gets both station and news layouts.
                List<Object> data = this._dataCenter.mixStationsWithNews(category);

                StationsArrayAdapter stationsAdapter = new StationsArrayAdapter(MainActivity.this, R.layout.cover_station, data, R.layout.cover_news,
                        Color.parseColor(category.getColor()));

                scroll.setAdapter(stationsAdapter);
                scroll.setOnRmfClickListener(this);
                layout.addView(scroll);
                // Reload runs after setAdapter and addView so the scroll fills its views from the
                // new adapter.
                scroll.reload();

                _categoryScrolls.add(scroll);
            }
        }catch (ConcurrentModificationException e)
        {
            // If the category data changes during the loop, the whole build starts again from an
            // emptied layout.
            createCategories();
        }
    }

    @SuppressWarnings("boxing")
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void onUpdatePlaylist() {
        if (this._playerService != null) {
            this._playlistScroll.reload();
            this._playlistAdapter.loadImages();
        }
    }

    /**
     * Builds the menu from the long-pressed view's tag. A station gets favorite add or remove,
     * similar stations, and play or stop by its state; a news item gets play and where-it-plays.
     * The category tag is read only for favorites.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        Object contextObject = view.getTag();
        if (contextObject instanceof Station) {
            Station station = (Station) contextObject;
            Category category = (Category) view.getTag(R.id.TAG_CATEGORY);

            @SuppressWarnings("boxing")
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
            menu.setHeaderTitle(station.getName());
            if (station.isFavorite()) {
                menu.add(0, STATIONS_CONTEXT_MENU_FAVORITES_REMOVE, 0,
                        R.string.stations_context_menu_favorites_remove);

                // Move to first is offered only in the category with id 0, and only when this
                // station is not already the first favorite.
                if (category.getId() == 0) {
                    Station first = this._dataCenter.getFavorites().getStations().get(0);
                    if (first != null && first.getIntId() != station.getIntId()) {
                        menu.add(0, STATIONS_CONTEXT_MENU_MOVE_TO_FIRST, 0,
                                R.string.stations_context_menu_favorites_move_to_first);
                    }
                }
            } else {
                menu.add(0, STATIONS_CONTEXT_MENU_FAVORITES_ADD, 0,
                        R.string.stations_context_menu_favorites_add);
            }
            menu.add(0, STATIONS_CONTEXT_MENU_SHOW_SIMILARY, 0, R.string.stations_context_menu_similarities);

            int comment = R.string.stations_context_menu_play;
            if (station.isPlaying()) {
                comment = R.string.stations_context_menu_stop;
            }
            menu.add(0, STATIONS_CONTEXT_MENU_PLAY, 0, comment);
        } else if (contextObject instanceof News) {
            News news = (News) contextObject;
            menu.setHeaderTitle(news.toString());
            menu.add(0, STATIONS_CONTEXT_MENU_PLAY, 0, R.string.stations_context_menu_play_news);
            menu.add(0, STATIONS_CONTEXT_MENU_NEWS_WHERE_PLAY, 0, R.string.stations_context_menu_where_play);
        }

        super.onCreateContextMenu(menu, view, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Uses the view stored by onLongClickRmfScroll rather than the menu item, so handlers read
        // the object from that view's tag.
        Object contextObject = this._contextMenuObject;

        switch (item.getItemId()) {
            case STATIONS_CONTEXT_MENU_FAVORITES_ADD:
                this.addToFavorities(contextObject);
                break;
            case STATIONS_CONTEXT_MENU_FAVORITES_REMOVE:
                this.removeFromFavorities(contextObject);
                break;
            case STATIONS_CONTEXT_MENU_MOVE_TO_FIRST:
                this.moveFavoriteToFirst(contextObject);
                break;
            case STATIONS_CONTEXT_MENU_PLAY:
                this.playObject(contextObject);
                break;
            case STATIONS_CONTEXT_MENU_SHOW_SIMILARY:
                this.showSimilaryStations(contextObject);
                break;
            // This id is never added to the menu; it returns true without action.
            case STATIONS_CONTEXT_MENU_SHOW_PLAYLIST:
                break;
            case STATIONS_CONTEXT_MENU_NEWS_WHERE_PLAY:
                this.showWherePlayNews(contextObject);
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    /**
     * Each favorite change rebuilds the favorites row through recreateCategory, so the list
     * matches DataCenter at once.
     */
    private void addToFavorities(Object contextObject) {
        View     view = (View) contextObject;
        Station station = (Station) view.getTag();

        this._dataCenter.addToFavorites(station);
        this.recreateCategory(this._dataCenter.getFavorites());
        this.showFavoritesOperationMessage(true , station.getName());
    }

    private void removeFromFavorities(Object contextObject) {
        View     view = (View) contextObject;
        Station station = (Station) view.getTag();

        this._dataCenter.removeFromFavorite(station);
        this.recreateCategory(this._dataCenter.getFavorites());
        this.showFavoritesOperationMessage(false, station.getName());
    }

    private void moveFavoriteToFirst(Object contextObject) {
        View     view = (View) contextObject;
        Station station = (Station) view.getTag();

        this._dataCenter.moveFavoriteToFirst(station);
        this.recreateCategory(this._dataCenter.getFavorites());
    }

    /**
     * Takes either a MultimediaObject or a view tagged with one; anything else does nothing.
     */
    private void playObject(Object object) {
        MultimediaObject multimediObject = null;
        if (object instanceof MultimediaObject) {
            multimediObject = (MultimediaObject) object;
        } else if (object instanceof View) {
            View view = (View) object;
            Object viewObject = view.getTag();
            if (viewObject instanceof MultimediaObject) {
                multimediObject = (MultimediaObject) viewObject;
            }
        }
        if (multimediObject != null) {
            // A stopped station is selected and shows the stop icon at once, but playback waits
            // until the interstitial closes or fails, since those callbacks call playOrStopObject.
            if (multimediObject instanceof Station && !multimediObject.isPlaying())
            {
                Station station =  (Station)multimediObject;
                this.setMultimediObject(station);
                _playerButton.setImageResource(R.drawable.button_stop);

                sendGoogleAnalyticsStation(station.getName());
                showInterstitialBeforeRadio();
            }
            else {
                // A playing station or any news item is toggled at once: playing stops, stopped
                // news starts.
                this.setMultimediObject(multimediObject);
                _playerManager.playOrStopObject (multimediObject);
            }
        }
    }

    /**
     * Reloads only the scroll of the given category. If no scroll exists or the category is now
     * empty, every row is rebuilt instead.
     */
    private void recreateCategory(Category category) {
        boolean find = false;
        for (RmfScrollView scroll : this._categoryScrolls) {
            if (scroll.getCategory().getId() == category.getId()) {
                // For example, removing the last favorite lands here, and the rebuild drops the
                // empty row; adding the first favorite finds no scroll and the rebuild adds the
                // row.
                if (category.getStations().size() == 0) {
                    find = false;
                }
                else {
                    List<Object> data = this._dataCenter.mixStationsWithNews(category);
                    StationsArrayAdapter stationsAdapter = new StationsArrayAdapter(MainActivity.this, R.layout.cover_station, data, R.layout.cover_news,
                            Color.parseColor(category.getColor()));
                    scroll.setAdapter(stationsAdapter);
                    scroll.reload();
                    find = true;
                }
                break;
            }
        }
        if (false == find) {
            createCategories();
        }
    }

    private void showFavoritesOperationMessage(boolean operation, String stationName) {
        int toastText = R.string.toast_remove_favorite;
        if (true == operation) {
            toastText = R.string.toast_add_favorite;
        }
        // The toast strings take the station name as their one format argument.
        String text = String.format(getString(toastText), stationName);
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    @SuppressWarnings("boxing")
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Hardware volume keys change the stream directly, so the bar is resynced after each
        // release.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            this.onChangeVolume();
        }
        return super.onKeyUp(keyCode, event);
    }

    private void onChangeVolume() {
        if (this._volumeBar != null) {
            if (this._audioManager != null) {
                this._volumeBar.setProgress(this._audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            }
        }
    }

    @SuppressWarnings("boxing")
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    public void onClickRmfScroll(RmfScrollView sender, Object object) {
        this.playObject(object);
    }

    /**
     * The view must be stored before openContextMenu, because onContextItemSelected reads it
     * later.
     */
    @Override
    public void onLongClickRmfScroll(RmfScrollView sender, Object object, View view) {
        this._contextMenuObject = view;
        this.openContextMenu(view);

    }

    @Override
    public void onTouchRmfScroll(RmfScrollView sender, Object object) {
    }

    @Override
    public void onEndUpdatePlaying() {
        for (RmfScrollView view : this._categoryScrolls) {
        }
    }

    /**
     * Scrolls the playlist so the current song's cover sits 5 px from the left edge; no playlist,
     * no current item or no matching view leaves it unmoved.
     */
    private void setCurrentSong() {
        if (null == this._playlist) return;
        PlaylistItem now = this._playlist.getNow();
        if (null == now) return;

        View playView = _playlistScroll.findViewWithTag(now);
        if (playView != null) {
            this._playlistScroll.scrollTo(playView.getLeft() - 5, 0);
        }
    }

    @Override
    public void onDrawerOpened() {
        this.setCurrentSong();
    }

    /**
     * Shrinks the tray by the banner height so it ends above the banner; for example a 1200 px
     * tray and a 150 px banner give 1050 px.
     */
    private void removeSponsor() {
        int bannerHeight  = (int) getResources().getDimension(R.dimen.banner_height);
        int slidingHeight = this._sliding.getHeight();
        int windowHeight  = slidingHeight - bannerHeight;
        ViewGroup.LayoutParams slidingNewParams = _sliding.getLayoutParams();
        slidingNewParams.height = windowHeight;
        _sliding.setLayoutParams(slidingNewParams);
    }

    @Override
    @SuppressWarnings("boxing")
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The tray height is read here, after layout, since it is 0 before the view is measured.
        if (this._first) {
            this.removeSponsor();
            this._first = false;
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    @Override
    public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
        // fromUser is not checked, so the setProgress calls in onResume and onChangeVolume also
        // come here and write the current volume back.
        this._audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onClick(View v) {
        // The button acts on the selected object; with a null _mmObject playObject does nothing.
        if (v == _playerButton) {
            playObject(_mmObject);
        }
    }

    @Override
    public void onUpdatePlayer() {
        updatePlayerState();
    }

    /**
     * Sets the play button and, for news, the cover progress bar from the manager's current
     * object; with nothing current the button is left as is.
     */
    private void updatePlayerState() {

        MultimediaObject object =  this._playerManager.getCurrentPlaying();
        if (object != null) {

            // While buffering, the stop icon rotates. Once playing, the rotation is cleared and
            // the stop icon stays; once stopped, it is cleared and the play icon shows.
            if (object.isBuffering())
            {
                _playerButton.setImageResource(R.drawable.button_stop);
                Animation rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_button);
                _playerButton.startAnimation(rotateAnim);
            }
            else if (object.isPlaying())
            {
                _playerButton.clearAnimation();
                _playerButton.setImageResource(R.drawable.button_stop);
            }
            else
            {
                _playerButton.clearAnimation();
                _playerButton.setImageResource(R.drawable.button_play);
            }

            // The progress bar runs from 0 to the news duration while it plays and is hidden
            // otherwise; a layout without the bar is skipped.
            if (object instanceof News) {
                ProgressBar progress = findViewById(R.id.PlaylistNewCoverProgress);
                if (object.isPlaying() && progress != null) {
                    progress.setVisibility(View.VISIBLE);
                    progress.setMax(object.getDuration());
                    progress.setProgress(object.getProgress());
                } else {
                    if (progress != null) {
                        progress.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * A station shows its name and playlist and may reload the banner; news replaces the tray
     * contents. Any object, including null, becomes _mmObject.
     */
    private void setMultimediObject(MultimediaObject object) {
        if (object instanceof Station) {
            Station station =  (Station)object;
            this._currenPlayName.setText(station.getName());
            this.showPlaylist(true);

            if (!_lastId.equals(station.getId())) {

                GoogleAdvertsHelper.showGoogleBanner(_bannerLayout, _bottomBanner, station.getId());
                _lastId = station.getId();
            }

        }
        else if (object instanceof News) {
            News news = (News) object;
            this.showNews(news);
        }
        this._mmObject = object;
    }

    private void showPlaylist(boolean show) {
        if (true == show) {
            this._newsScroll.setVisibility(View.INVISIBLE);
            this._playlistScroll.setVisibility(View.VISIBLE);
        }
        else {
            this._newsScroll.setVisibility(View.VISIBLE);
            this._playlistScroll.setVisibility(View.INVISIBLE);
        }
    }

    private void showNews(News news) {
        this._currenPlayName.setText(news.toString());
        this.showPlaylist(false);
        _newsScroll.removeAllViews();
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With attachToRoot true, inflate returns _newsScroll itself, so the lookups below and the
        // news tag all apply to that container.
        LinearLayout view = (LinearLayout) mInflater.inflate(
                R.layout.cover_playlist_news, this._newsScroll,true);

        ImageView image = view.findViewById(R.id.PlaylistNewsCoverImage);
        TextView artist = view.findViewById(R.id.PlaylistNewsCoverArtist);
        TextView title = view.findViewById(R.id.PlaylistNewsCoverTitle);
        artist.setText(news.getArtist());
        title.setText(news.getTitle());
        if (news.hasCover()) {
            image.setImageBitmap(news.getCover());
        }
        view.setTag(news);
    }

    private void showSimilaryStations(Object object) {
        View view = (View) object;
        Station station = (Station) view.getTag();

        try {
            // If the station data is bad, the exception skips the dialog and nothing is shown.
            final List<Station> stations = station.getSimilaryStations();
            final SimilaryStationArrayAdapter stationsAdapter = new SimilaryStationArrayAdapter(this,
                    R.layout.similary_stations_item, stations);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(this.getString(R.string.similary_stations));

            builder.setAdapter(stationsAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    Station station =  stationsAdapter.getItem(item);
                    playObject(station);
                    dialog.dismiss();
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        } catch (RmfBadDataInObjectException e) {
            e.printStackTrace();
        }
    }

    private void showWherePlayNews(Object object) {
        View view = (View) object;
        News news = (News) view.getTag();

        // Same dialog as the similar stations list, under the same title; choosing a station plays
        // it through playObject.
        final List<Station> stations = news.getStationsWherePlay();
        final SimilaryStationArrayAdapter stationsAdapter = new SimilaryStationArrayAdapter(this,
                R.layout.similary_stations_item, stations);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(this.getString(R.string.similary_stations));

        builder.setAdapter(stationsAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                Station station =  stationsAdapter.getItem(item);
                playObject(station);
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    public void showInstructionActivity(){
        Intent intent = new Intent(this, InstructionActivity.class);
        startActivity(intent);
    }

    /**
     * CLEAR_TOP ends any activities above an existing splash screen, so the app restarts from it.
     */
    private void restartApp() {
        Intent i = new Intent(getBaseContext(), SplashScreenActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    /**
     * Inner class so broadcasts reach the activity's own handler.
     */
    private class ServiceIntentsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            MainActivity.this.onServiceIntentReceive(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void adTest() {
    }

    /**
     * Each station start is recorded as a screen view named after the station.
     */
    void sendGoogleAnalyticsStation(String stationName)
    {
        Tracker t = ((RMFonApplication)getApplication()).getDefaultTracker();

        t.setScreenName(stationName);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void interruptPlay() {
        _playerButton.setImageResource(R.drawable.button_play);
    }

    /**
     * Whether the interstitial fails or is closed, the selected station starts through
     * playOrStopObject, so playback never waits on the ad.
     */
    @Override
    public void onInterstitialFailed(int errorCode) {
        _playerManager.playOrStopObject(this._mmObject);
    }

    @Override
    public void onInterstitialClosed() {
        _playerManager.playOrStopObject(this._mmObject);
    }

    /**
     * Called only from playObject after a station has been set, so the cast to Station holds; the
     * station id goes to the ad request.
     */
    private void showInterstitialBeforeRadio() {
        GoogleAdvertsHelper.showInterstitial(MainActivity.this,
                getString(R.string.adv_interstitial_ad_unit_id), this, ((Station) _mmObject).getId());
    }

    /**
     * Cleared after the start interstitial is shown, so it appears at most once per activity
     * instance.
     */
    boolean _showSplash = true;

}
