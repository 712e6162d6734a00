/*
 * Lets the user search the station list by typing. Once stations are loaded, onStationsListLoaded
 * keeps the full list and sets up the recycler. Every text change then runs filter, which matches
 * stations case-insensitively and animates the adapter to the matches. While the fragment is
 * shown, the keyboard is up and the banner hidden. Hiding it reverses this and, like destroying
 * the view, reports a query longer than two characters to Firebase, while clicking a result opens
 * the player for that station.
 */
package com.obmebex.rmfon.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obmebex.rmfon.activities.IRmfClickListener;
import com.obmebex.rmfon.adapters.SearchRecyclerAdapter;
import com.obmebex.rmfon.classes.PrilavelList;
import com.obmebex.rmfon.data.Station;
import com.obmebex.rmfon.datacenter.StationsData;
import com.obmebex.rmfon.helpers.FirebaseHelper;
import com.peldalin.R;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseRmfonFragment implements IRmfClickListener
{
    private static final String TAG = "SearchFragment";

    /**
     * Full station list from the last load; filter always scans this, never the adapter's list,
     * and does nothing while it is null.
     */
    private PrilavelList<Station> _stations;
    @BindView(R.id.search_text)
    EditText _text;
    @BindView(R.id.search_recycler)
    RecyclerView _recycler;
    private SearchRecyclerAdapter _adapter;
    /**
     * The last query filtered, used to skip repeated calls with unchanged text.
     */
    private String _lastQuery = "";

    public static SearchFragment newInstance()
    {
        return new SearchFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        _gemiusName = "Wyszukiwarka";
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.bind(this, v);
        _text.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Runs on every keystroke, and also when resetList clears the text.
                filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        return v;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void clickElement(int id, Object station_id_object)
    {
        // The second argument must be a boxed Integer station id, or the cast throws.
        int station_id = (Integer)station_id_object;
       _navigationActivity.showPlayer("wszystkie-stacje", station_id, true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    private void hideKeyboard()
    {
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(_text.getWindowToken(), 0);
        _navigationActivity.showBanner();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        sendAnalytics();
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        if(hidden) {
            hideKeyboard();
            sendAnalytics();
        }
        else{
            // Clearing the text triggers the watcher, and filter with an empty string matches
            // every station; for example, after searching "rock", showing the fragment again lists
            // all stations.
            resetList();
            _navigationActivity.hideBanner();
            _text.requestFocus();
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(_text, 0);
        }
    }

    private void sendAnalytics(){
        // The query is trimmed before counting: "  ab " gives "ab", length 2, and sends nothing,
        // while "abc" is sent.
        if(_text.getText().toString().trim().length() > 2) {
            FirebaseHelper.sendEvent(getActivity().getApplication(), "SEARCH", "SEARCH", _text.getText().toString().trim());
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        _text.requestFocus();
        _text.requestFocus();
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(_text, 0);
        _navigationActivity.hideBanner();
    }

    @Override
    public void onPause()
    {
        // The keyboard is hidden and the banner shown before the pause continues.
        hideKeyboard();
        super.onPause();
    }

    @Override
    public void onStationsListLoaded(StationsData stationsData)
    {
        super.onStationsListLoaded(stationsData);
        // save data in local/global variable
        _stations = stationsData.getStations();
        // create the adapter that is going to use list
        PrilavelList<Station> stations = new PrilavelList<>(_stations.size());
        stations.addAll(_stations);
        _adapter = new SearchRecyclerAdapter(stations, this);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(_recycler.getContext(), DividerItemDecoration.VERTICAL);
        _recycler.addItemDecoration(dividerItemDecoration);
        _recycler.setLayoutManager(llm);
        _recycler.setHasFixedSize(true);
        _recycler.setAdapter(_adapter);
    }

    private void filter(String text)
    {
        if(null == _stations) return;

        if(_lastQuery.equals(text))
            return;
        _lastQuery = text;

        List<Station> stations = new ArrayList<>();
        // Both sides are lowercased, so "Rock" finds a station whose search text contains "rock";
        // matching is a plain substring test.
        String lowerText = text.toLowerCase();

        for(Station station : _stations)
        {
            if(station.getSearch().toLowerCase().contains(lowerText))
                stations.add(station);
        }
        _adapter.animateTo(stations);
        // Returning to the top keeps the first match visible after the list changes.
        _recycler.scrollToPosition(0);
    }

    private void resetList()
    {
        _text.setText("");
    }
}
