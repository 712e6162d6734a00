/*
 * Startup screen: it fades in the logo, shows the version and, when online, checks ad consent, may
 * load an app open ad and starts loading stations and settings at the same time. MainActivity
 * opens once stations have arrived and the ad phase is over, through the flags _afterLoadData and
 * _noAds, whichever event comes last. Offline, it looks for downloaded podcast episodes and shows
 * an alert offering offline mode when there are any, along with close and network settings. A
 * connectivity receiver restarts loading when the network returns. A failed stations load shows an
 * alert whose only button closes the app.
 */
package com.obmebex.rmfon.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.obmebex.rmfon.classes.PrilavelList;
import com.obmebex.rmfon.core.Constants;
import com.obmebex.rmfon.data.News;
import com.obmebex.rmfon.datacenter.IDataCenterCallback;
import com.obmebex.rmfon.datacenter.IOfflinePodcastCenterCallback;
import com.obmebex.rmfon.datacenter.PodcastsCenter;
import com.obmebex.rmfon.datacenter.RmfonDataCenter;
import com.obmebex.rmfon.datacenter.StationsData;
import com.obmebex.rmfon.helpers.DeviceHelper;
import com.obmebex.rmfon.helpers.FirebaseHelper;
import com.obmebex.rmfon.helpers.IDeviceId;
import com.obmebex.rmfon.helpers.InternetHelper;
import com.obmebex.rmfon.helpers.SettingsHelper;
import com.obmebex.rmfon.retrofit.model.Episode;
import com.obmebex.rmfon.services.NetworkStateReceiver;
import com.peldalin.R;
import com.thefinestartist.utils.log.L;

import java.util.List;

public class SplashActivity extends AppCompatActivity implements IDataCenterCallback, NetworkStateReceiver.NetworkStateReceiverListener {

    @BindView(R.id.splash_logo)
    View _logo;

    @BindView(R.id.splash_progress)
    View _progress;
    @BindView(R.id.splash_version)
    TextView _version;

    private NetworkStateReceiver _networkStateReceiver;
    private AlertDialog _internetAlertDialog;

    /**
     * Used only as the duration of the logo fade-in.
     */
    private static final int MIN_TIME = 1500;

    /**
     * _noAds becomes true when the ad phase ends: no ad may be requested, the ad is dismissed,
     * fails to load or can't be shown, or the 8 s limit passes. Whichever of _noAds and
     * _afterLoadData is set second opens MainActivity.
     */
    private boolean _noAds = false;
    /**
     * Set when the stations list arrives.
     */
    private boolean _afterLoadData = false;
    /**
     * True on the offline path until networkAvailable starts loading.
     */
    private boolean _offline = false;
    private long _startTime;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The orientation lock comes from a boolean resource and is set before the layout is
        // inflated.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_splash);

        ButterKnife.bind(this);
        _version.setText(Constants.APP_VERSION);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        animation.setDuration(MIN_TIME);
        _logo.startAnimation(animation);


        // When offline this returns false at once, and the alert appears later from an
        // asynchronous callback.
        if (checkInternetConnection()) {

            ConsentRequestParameters params = new ConsentRequestParameters
                    .Builder()
                    .build();

            ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(this);

            // This update is asynchronous and both listeners are empty, so canRequestAds below
            // reads whatever consent state the SDK holds at this moment.
            consentInformation.requestConsentInfoUpdate(
                    this,
                    params,
                    new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                        @Override
                        public void onConsentInfoUpdateSuccess() {
                        }
                    },
                    new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                        @Override
                        public void onConsentInfoUpdateFailure(FormError formError) {
                        }
                    });
            if(consentInformation.canRequestAds()) {

                MobileAds.initialize(this, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                        // The adapter status map is read and thrown away, and nothing waits for
                        // initialization to finish.
                        initializationStatus.getAdapterStatusMap();

                    }
                });

            }
            // Ad loading and data loading start together. Neither waits for the other. Without
            // consent no ad is requested, and the ad phase counts as over.
            if (consentInformation.canRequestAds()) {
                setupSplashAdvert();
            } else {
                _noAds = true;
            }
            startLoad();
        } else {
            _offline = true;
            _networkStateReceiver = new NetworkStateReceiver();
            _networkStateReceiver.addListener(this);
            // Connectivity changes then arrive through networkAvailable and networkUnavailable,
            // and onStop unregisters the receiver.
            this.registerReceiver(_networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }

    }

    /**
     * Created with the activity, so its tasks run on the main thread. stopAdWaiter clears the 8 s
     * timeout posted in startLoad.
     */
    Handler _waitHandler = new Handler();


    @Override
    protected void onStart() {
        super.onStart();
        // Back on the offline path, e.g. from the network settings, whose button closed the alert:
        // the alert is shown again and the receiver registered again. Connectivity changes are
        // sticky, so a network that is back retries at once.
        if (_offline && _networkStateReceiver == null) {
            if (_internetAlertDialog != null) {
                _internetAlertDialog.show();
            }
            _networkStateReceiver = new NetworkStateReceiver();
            _networkStateReceiver.addListener(this);
            this.registerReceiver(_networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * Called only from onDestroy, so a pending timeout cannot run once the activity is gone.
     */
    private void stopAdWaiter() {
        _waitHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        stopAdWaiter();
        super.onDestroy();
    }

    /**
     * Runs from onCreate on the online path and from networkAvailable. Only the stations reply
     * affects the transition, because resultPodcasts is empty.
     */
    private void startLoad() {

        RmfonDataCenter dataCenter = RmfonDataCenter.getInstance();
        _startTime = SystemClock.uptimeMillis();
        dataCenter.getStations(this);
        dataCenter.getPodcasts(this);

        // Settings load in the background, and nothing waits for them before MainActivity opens.
        loadSettings();


        // Upper limit for waiting on the splash advert
        _waitHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 8000 ms the ad phase counts as over: MainActivity opens now if stations
                // are there, else once they arrive. If it has been started already, finish was
                // called, so isFinishing skips the second start.
                if (!isFinishing()) {
                    if (_afterLoadData) {
                        showMainActivity();
                    } else {
                        _noAds = true;
                    }
                }
            }
        }, 8000L);
    }

    private void loadSettings() {

        // The device id is fetched asynchronously, and settings are updated with it in the
        // callback.
        DeviceHelper.getDeviceIdAsync(getApplicationContext(), new IDeviceId() {
            @Override
            public void onDeviceIdResult(String deviceId) {
                SettingsHelper.updateSettings(deviceId);
            }
        });
    }


    @Override
    protected void onStop() {
        // The receiver exists only on the offline path. It is nulled so a later onStop does not
        // unregister it twice, which would throw; onStart registers a new one.
        if (_networkStateReceiver != null) {
            unregisterReceiver(_networkStateReceiver);
            _networkStateReceiver = null;
        }
        super.onStop();
    }


    @Override
    public void resultStationsList(StationsData stations) {

        // The stations object is not used here, only the fact that it arrived. Example: stations
        // at 2 s and the ad dismissed at 5 s means the dismissal callback opens MainActivity.
        _afterLoadData = true;
        if (_noAds) {
            showMainActivity();
        }
    }

    @Override
    public void errorStationsList() {

        // Replaces any earlier alert. Its only button finishes the activity.
        _internetAlertDialog = new AlertDialog.Builder(this).create();
        _internetAlertDialog.setIcon(R.drawable.notification);
        _internetAlertDialog.setMessage(getText(R.string.cant_load));

        _internetAlertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getText(R.string.close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        _internetAlertDialog.setCancelable(false);
        // A dialog cannot be shown on an activity that is finishing.
        if (!isFinishing()) {
            _internetAlertDialog.show();
        }
    }

    private void showMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        // finish keeps back navigation from returning to the splash. Several callbacks lead here,
        // each with its own guard.
        finish();
    }

    @Override
    public void resultNewses(PrilavelList<News> newses) {

    }

    @Override
    public void resultPlayingMain(String song) {

    }

    @Override
    public void resultPodcasts(PodcastsCenter center) {

    }

    @Override
    public void networkAvailable() {
        // Acts only while the no-internet alert is showing, so later connectivity broadcasts do
        // not start a second load. No ad is set up on this path and _noAds stays false. Example:
        // stations arrive at 1 s, and the 8 s timeout then sees _afterLoadData and opens
        // MainActivity.
        if ((_internetAlertDialog != null) && _internetAlertDialog.isShowing()) {
            _internetAlertDialog.dismiss();
            _offline = false;
            startLoad();
        }

    }

    @Override
    public void networkUnavailable() {

    }

    private boolean checkInternetConnection() {
        if (!InternetHelper.isInternet(this)) {
            final Context context = this;

            RmfonDataCenter.getInstance().getOfflinePodcastsCenter(new IOfflinePodcastCenterCallback() {
                @Override
                public void offlinePodcastCenter(PodcastsCenter center) {
                    List<Episode> episodes = center.getOfflinePodcast().getEpisodes();
                    // Offline mode is offered only when there is at least one downloaded episode.
                    // A null list counts as 0, so no such button appears.
                    boolean offline = (episodes != null ? episodes.size() : 0) > 0;


                    _internetAlertDialog = new AlertDialog.Builder(context).create();
                    _internetAlertDialog.setIcon(R.drawable.notification);
                    _internetAlertDialog.setTitle(context.getText(R.string.no_internet_connection));
                    if (offline) {
                        // The button text is a literal, not a string resource.
                        _internetAlertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "TRYB OFFLINE", (dialog, which) -> runOffline());
                        _internetAlertDialog.setMessage(context.getText(R.string.no_internet_podcasts));
                    }


                    _internetAlertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getText(R.string.close), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    _internetAlertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, context.getText(R.string.network_settings), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(Settings.ACTION_SETTINGS));
                        }
                    });
                    _internetAlertDialog.setCancelable(false);
                    // The callback may arrive after the activity has started finishing.
                    if (!isFinishing()) {
                        _internetAlertDialog.show();
                    }
                }
            });
            return false;
        } else {
            return true;
        }
    }

    private void runOffline() {
        // Logs an analytics event, then replaces the splash with OfflineActivity.
        FirebaseHelper.sendEvent(this, "PODCAST", "START", "OFFLINE");
        startActivity(new Intent(this, OfflineActivity.class));
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        finish();
    }


    private void goNext() {


    }

    /**
     * Loads the app open ad. When it loads, it is shown only if the splash is resumed, and its
     * dismissal ends the ad phase. Otherwise the ad phase ends unshown. A load failure also ends
     * the ad phase.
     */
    private void setupSplashAdvert() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Captured because inside the callback, this refers to the callback and not to the
        // activity.
        Activity activity = this;
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd appOpenAd) {

                        // Logs the ad's response info under the CLASSIC_ADS tag.
                        L.showDivider(true).tag("CLASSIC_ADS").d("AD LOADED!"+appOpenAd.getResponseInfo().toString());
                        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                                                        @Override
                                                                        public void onAdDismissedFullScreenContent() {
                                                                            super.onAdDismissedFullScreenContent();
                                                                            // The ad phase ends when the ad is closed. If
                                                                            // stations are already there, MainActivity opens
                                                                            // now, and otherwise resultStationsList opens it.
                                                                            _noAds = true;
                                                                            if (_afterLoadData) {
                                                                                showMainActivity();
                                                                            }
                                                                        }
                                                                    });
                        // Showing full-screen content needs a resumed activity. Otherwise the ad
                        // phase ends unshown, and MainActivity opens only with stations loaded and
                        // the splash not finishing.
                        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                            appOpenAd.show(activity);
                        } else {
                            _noAds = true;
                            if (_afterLoadData && !isFinishing()) {
                                showMainActivity();
                            }
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                        try {
                            // The flag is set first, so a later stations reply opens MainActivity
                            // even if logging here throws.
                            _noAds = true;
                            L.showDivider(true).tag("ADS").d("AD LOAD ERROR: " + loadAdError.getMessage());
                            if (_afterLoadData) {
                                showMainActivity();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                };

        // The ad unit id comes from a string resource and is loaded with the default request built
        // above.
        String unitID = getString(R.string.adv_interstitial_start_ad_unit_id);
        AppOpenAd.load(
                this, unitID, adRequest,
                loadCallback);
    }
}
