/*
 * Shows the stations of one category in a ViewPager and can start one playing, with an advert. The
 * category, station id and autoplay flag come from the arguments (defaults 2, 5 and false) or from
 * setNewArguments. The pager is filled only after onStationsListLoaded supplies StationsData and
 * setCategoryAndStation runs. playStationWithAdvert stops and starts playback, then shows a
 * preload ad or an interstitial. If the player service is not connected when an interstitial
 * closes or fails, _needPlayAfterConnectToService defers the play to onPlayerServiceConnected. A
 * demo overlay is shown until it is tapped once, and a Hawk preference remembers that.
 */
package com.obmebex.rmfon.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obmebex.rmfon.adapters.PlayerPagerAdapter;
import com.obmebex.rmfon.classes.PrilavelList;
import com.obmebex.rmfon.data.MediaObject;
import com.obmebex.rmfon.data.Station;
import com.obmebex.rmfon.datacenter.StationsData;
import com.obmebex.rmfon.events.PlayerServiceConnectedEvent;
import com.obmebex.rmfon.events.RadioPlayerStateEvent;
import com.obmebex.rmfon.helpers.GemiusHelper;
import com.obmebex.rmfon.helpers.GoogleAdvertsHelper;
import com.obmebex.rmfon.helpers.IGooleInterstitial;
import com.obmebex.rmfon.services.RadioService;
import com.obmebex.rmfon.ui.interfaces.IPlayWithAdverts;
import com.orhanobut.hawk.Hawk;
import com.peldalin.R;

import org.greenrobot.eventbus.EventBus;

public class PlayerFragment extends BaseRmfonFragment implements IPlayWithAdverts,IGooleInterstitial,View.OnClickListener, ViewPager.OnPageChangeListener {
    private static final String TAG = "PlayerFragment";
    /**
     * Replaced only when setCategoryAndStation builds a new adapter.
     */
    private PlayerPagerAdapter _stationsAdapter;
    /**
     * A new list filled from the category's stations. Pager positions and onPageSelected index
     * into it.
     */
    private PrilavelList<Station> _copyStations;
    /**
     * Null until onStationsListLoaded. setCategoryAndStation and every play path read it, so it
     * must be set before they run.
     */
    private StationsData _stationsData;
    @BindView(R.id.player_view_pager) ViewPager _pager;
    @BindView(R.id.player_demo) ViewGroup _playerDemo;
    @BindView(R.id.demo_close) View _demoClose;

    int _category;
    int _stationId;
    /**
     * When true, setCategoryAndStation starts playback after moving the pager.
     */
    boolean _autoPlay;
    /**
     * Set when playback has to wait for the player service. It is cleared and acted on in
     * onPlayerServiceConnected.
     */
    boolean _needPlayAfterConnectToService;
    /**
     * Starting at -1 makes the first setCategoryAndStation call always build an adapter.
     */
    private int _currentCategory = -1;
    public PlayerFragment() {

    }

    public static PlayerFragment newInstance(){
        return new PlayerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_player, container, false);
        ButterKnife.bind(this, view);
        // Missing keys fall back to category 2, station 5, and no autoplay.
        _category = getArguments().getInt("ARG_CATEGORY",2);
        _stationId = getArguments().getInt("ARG_STATION",5);
        _autoPlay = getArguments().getBoolean("ARG_PLAY",false);
        _demoClose.setOnClickListener(this);
        _playerDemo.setOnClickListener(this);
        // The preference defaults to true, so the overlay shows until onClick stores false.
        if(Hawk.get("PREF_SHOW_DEMO", true)) {
            _playerDemo.setVisibility(View.VISIBLE);
        }
        _pager.addOnPageChangeListener(this);
        return view;
    }

    @Override
    public void setNewArguments(Bundle bundle) {
        super.setNewArguments(bundle);
        _category = bundle.getInt("ARG_CATEGORY",2);
        _stationId = bundle.getInt("ARG_STATION",5);
        _autoPlay = bundle.getBoolean("ARG_PLAY",false);

        // Applies the new values at once on an existing fragment, which needs _stationsData to be
        // loaded already.
        setCategoryAndStation(_category, _stationId);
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

    }




    @Override
    public void onStationsListLoaded(StationsData data) {
        super.onStationsListLoaded(data);
        _stationsData = data;
        // Data that arrives while the fragment is detached is stored, but the pager is not
        // touched.
        if(!isAdded()){
            return;
        }
        setCategoryAndStation(_category, _stationId);
    }

    private void setCategoryAndStation(int category, int stationId){
        // The category value is used as a list index into the categories, not as an id.
        PrilavelList<Station> stations = _stationsData.getCategories().get(category).getStations();
        _copyStations = new PrilavelList<Station> (100);
        _copyStations.addAll(stations);
        // Favourites and recently played are found by their slug strings.
        int favCat = _stationsData.getCategoryIndex("ulubione");
        int lastCat = _stationsData.getCategoryIndex("ostatnio-sluchane");

        // Favourite and recently played lists can change, so their adapter is always rebuilt
        if(_currentCategory != category || category == favCat || category == lastCat) {
            _stationsAdapter = new PlayerPagerAdapter(getChildFragmentManager(), _copyStations, _stationsData.getCategoryName(_category));
            _pager.setAdapter(_stationsAdapter);
            _currentCategory = category;
        }
        Station station = _copyStations.findById(_stationId);
        int index = _copyStations.indexOf(station);
        // A fresh adapter starts at position 0, and moving to the current position does not fire
        // onPageSelected. So the page view for position 0 is sent here by hand.
        if(index == 0){
            GemiusHelper.sendPageViewEvent(getContext(), "PLAYER - "+station.getName());
        }
        _pager.setCurrentItem(index);

        if (_autoPlay){
            try{
                MediaObject mo = _navigationActivity.getPlayerObject();
                // If this station is already PLAYING, playStation is called again with no stop and
                // no advert. Otherwise playback restarts with an advert and a BUFFERING event is
                // posted.
                if(mo instanceof Station && ((Station)mo).getId().equals(_stationId) && _navigationActivity.getPlayerState().equals(RadioService.PlayerState.PLAYING)){
                    _navigationActivity.playStation(_stationId, _stationsData.getCategoryName(_currentCategory));
                }
                else {
                    playStationWithAdvert(_stationId);
                    RadioPlayerStateEvent event = new RadioPlayerStateEvent(RadioService.PlayerState.BUFFERING, station);
                    // Notify all the listeners that the state has changed.
                    EventBus.getDefault().post(event);
                }
            }catch (Exception e){
                // Any failure in autoplay is printed and ignored, and the pager stays where it was
                // set.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void playStationWithAdvert(int id) {
        // Stored so later plays, after an advert closes or the service connects, use this station.
        _stationId = id;
        _navigationActivity.stopStation();
        _navigationActivity.playStation(_stationId, _stationsData.getCategoryName(_currentCategory));
        // A fresh interstitial is requested only when showPreloadAd returns false.
        if(!GoogleAdvertsHelper.showPreloadAd(String.valueOf(id), this, getActivity())){
            GoogleAdvertsHelper.showInterstitial(getContextByVersion(), getString(R.string.adv_interstitial_ad_unit_id), this, getActivity());
        }
    }

    @Override
    public void onInterstitialFailed(int errorCode) {
        // A failed advert records a deferred play only when the service is not connected. Playback
        // was already requested in playStationWithAdvert.
        if(!_navigationActivity.isConnecntToService()) {
            _needPlayAfterConnectToService = true;
        }

    }

    @Override
    public void onInterstitialClosed() {
        // Once the advert closes, the station is played now if the service is connected, or later
        // in onPlayerServiceConnected.
        if(_navigationActivity.isConnecntToService()) {
            _navigationActivity.playStation(_stationId, _stationsData.getCategoryName(_currentCategory));
        }
        else{
            _needPlayAfterConnectToService = true;
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the overlay or its close view hides it for good by storing false in the
        // preference.
        if(v == _demoClose || v == _playerDemo){
            _playerDemo.setVisibility(View.GONE);
            Hawk.put("PREF_SHOW_DEMO", false);
        }
    }

    @Override
    public void onPlayerServiceConnected(PlayerServiceConnectedEvent event) {
        super.onPlayerServiceConnected(event);
        if(_needPlayAfterConnectToService){
            // Clearing the flag first means each deferral leads to one play.
            _needPlayAfterConnectToService = false;
            _navigationActivity.playStation(_stationId, _stationsData.getCategoryName(_currentCategory));
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The position indexes _copyStations, the same list given to the adapter.
        Station station = _copyStations.get(position);
        GemiusHelper.sendPageViewEvent(getContext(), "PLAYER - "+station.getName());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
