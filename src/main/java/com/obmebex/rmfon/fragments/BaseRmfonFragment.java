/*
 * Shared base for the app's fragments. It connects each fragment to the shared RmfonDataCenter,
 * the host navigation activity and the EventBus, and turns data-center callbacks and bus events
 * into empty hooks that subclasses override. Once the activity exists it requests the station
 * list; when offline it instead shows a blocking dialog, unless onNoInternet returns false.
 * Results come back through resultStationsList or errorStationsList. Bus registration follows
 * visibility: the fragment registers on resume and when shown, and unregisters on pause and when
 * hidden. A non-empty _gemiusName turns on analytics for the screen.
 */
package com.obmebex.rmfon.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.obmebex.rmfon.activities.INavigationActivity;
import com.obmebex.rmfon.activities.IStationsActivity;
import com.obmebex.rmfon.classes.PrilavelList;
import com.obmebex.rmfon.data.MediaObject;
import com.obmebex.rmfon.data.News;
import com.obmebex.rmfon.data.Track;
import com.obmebex.rmfon.datacenter.IDataCenterCallback;
import com.obmebex.rmfon.datacenter.PodcastsCenter;
import com.obmebex.rmfon.datacenter.RmfonDataCenter;
import com.obmebex.rmfon.datacenter.StationsData;
import com.obmebex.rmfon.events.AllPlayingUpdateEvent;
import com.obmebex.rmfon.events.NewsModeEvent;
import com.obmebex.rmfon.events.PlayerServiceConnectedEvent;
import com.obmebex.rmfon.events.RadioPlayerStateEvent;
import com.obmebex.rmfon.helpers.FirebaseHelper;
import com.obmebex.rmfon.helpers.GemiusHelper;
import com.obmebex.rmfon.helpers.InternetHelper;
import com.obmebex.rmfon.services.RadioService;
import com.peldalin.R;
import com.thefinestartist.utils.content.Ctx;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseRmfonFragment extends Fragment implements IDataCenterCallback, IStationsActivity {

    protected INavigationActivity _navigationActivity;
    protected RmfonDataCenter _dataCenter;
    private AlertDialog _alertDialog;
    /**
     * Analytics screen name. Subclasses set it in onCreate after calling super, before
     * onActivityCreated and onResume read it. Leaving it empty turns off reporting.
     */
    protected String _gemiusName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _dataCenter = RmfonDataCenter.getInstance();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreate because both the connectivity check and the dialog
        // need getActivity().
        loadStations();

        // Sends a page view only on a fresh creation, so a restore that has saved state is not
        // counted twice.
        if(savedInstanceState == null && !TextUtils.isEmpty(_gemiusName)) {
            GemiusHelper.sendPageViewEvent(getActivity(), _gemiusName);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guarded because onHiddenChanged may already have registered this object, and EventBus
        // throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            Log.v("Bus", "BaseFragment register");
        }
        // Hidden fragments also resume, so they are skipped here. onHiddenChanged reports them
        // when they are shown.
        if (!TextUtils.isEmpty(_gemiusName) && !this.isHidden()) {
            FirebaseHelper.sendScreenView(getActivity(), _gemiusName);
        }
    }

    @Override
    public void onPause() {
        // Paired with the registration in onResume. A fragment already unregistered by being
        // hidden still reaches this call.
        EventBus.getDefault().unregister(this);
        Log.v("Bus", "BaseFragment UNREGISTER");
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            EventBus.getDefault().unregister(this);
            Log.v("Bus", "BaseFragment UNREGISTER");
        } else {
            // Showing a hidden fragment counts as a new page view, because onResume does not run
            // again when a fragment is shown.
            if (!TextUtils.isEmpty(_gemiusName)) {
                GemiusHelper.sendPageViewEvent(getActivity(), _gemiusName);
                FirebaseHelper.sendScreenView(getActivity(), _gemiusName);
            }
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
                Log.v("Bus", "BaseFragment register");
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only an INavigationActivity host is stored. Any other activity leaves
        // _navigationActivity null, and subclasses call it without a null check.
        if (activity instanceof INavigationActivity) {
            this._navigationActivity = (INavigationActivity) activity;
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void resultNewses(PrilavelList<News> newses) {

    }

    @Override
    public void resultPlayingMain(String playingMain) {

    }

    @Override
    public void resultStationsList(StationsData stations) {
        // Forwards the stations the data center delivered to the onStationsListLoaded hook.
        this.onStationsListLoaded(stations);
    }

    @Override
    public void resultPodcasts(PodcastsCenter podcasts) {

    }

    @Override
    public void errorStationsList() {
        onStationsListError();
    }

    private void loadStations() {
        // When offline, no request is made and onStationsListStart is not called. A subclass that
        // returns false from onNoInternet gets neither the dialog nor any later station callback.
        if (!InternetHelper.isInternet(this.getActivity())) {
            if (onNoInternet()) {
                showNetworkDialog();
            }
            return;
        }
        // The start hook runs before the request so subclasses can show progress. The result
        // arrives later through this fragment's callback methods.
        onStationsListStart();
        _dataCenter.getStations(this);
    }

    /**
     * Delivered on the main thread, so overrides can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAllPlayingUpdateEvent(AllPlayingUpdateEvent event) {
        updatePlayingData(event.get_tracks());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerStateChange(RadioPlayerStateEvent event) {
        playerStateChange(event.getState(), event.getMediaObject());
    }

    protected void playerStateChange(RadioService.PlayerState state, MediaObject mediaObject) {

    }

    protected void updatePlayingData(SparseArray<Track> trackSparseArray) {

    }

    /**
     * The default of true shows the network dialog. Overriding it to return false suppresses the
     * dialog.
     */
    protected boolean onNoInternet() {
        return true;
    }

    protected void showNetworkDialog() {
        // Dismisses any dialog still showing first, so repeated calls leave only one dialog on
        // screen.
        if (_alertDialog != null && _alertDialog.isShowing()) {
            _alertDialog.dismiss();
        }
        // The dialog cannot be cancelled, so the close button, which finishes the activity, is the
        // only way out.
        _alertDialog = new AlertDialog.Builder(getActivity()).setIcon(R.drawable.notification)
                .setCancelable(false)
                .setMessage(R.string.no_internet_connection)
                .setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();

                    }

                })
                .create();
        _alertDialog.show();
    }

    public void onStationsListStart() {

    }

    public void onStationsListLoaded(StationsData stations) {

    }

    public void onStationsListError() {

    }

    public void onPlaylistUpdate(StationsData stations) {

    }

    /**
     * Falls back to the application context when getContext() is null, for example after the
     * fragment is detached.
     */
    protected Context getContextByVersion() {
        Context context = getContext();
        if (context == null) {
            context = Ctx.getApplicationContext();
        }
        return context;
    }

    public boolean showShareButton() {
        return false;
    }

    public void clickShareButton() {
    }

    /**
     * A sticky subscription. On registration, EventBus delivers the most recent sticky-posted
     * PlayerServiceConnectedEvent, so a fragment registering after the service connected still
     * receives it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPlayerServiceConnected(PlayerServiceConnectedEvent event) {
        Log.v("Bus", "BaseFragment receive PlayerServiceConnectedEvent");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewsModeChange(NewsModeEvent event) {

    }

    /**
     * Does nothing by default. CategoriesFragment overrides it to react to new arguments without
     * being recreated.
     */
    public void setNewArguments(Bundle args) {

    }
}
