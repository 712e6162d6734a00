/*
 * Lists every news item under one hot-news header in a two-column grid. onActivityCreated requests
 * the news, and resultNewses stores them and has createRecycler build the list, adapter, layout
 * and spacing, then hide the progress view. Only news taps, code 2, lead anywhere, opening that
 * article.
 */
package com.obmebex.rmfon.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obmebex.rmfon.activities.IRmfClickListener;
import com.obmebex.rmfon.adapters.MainRecyclerAdapter;
import com.obmebex.rmfon.classes.PrilavelList;
import com.obmebex.rmfon.data.News;
import com.obmebex.rmfon.data.SectionHeader;
import com.obmebex.rmfon.ui.decorations.ListSpacingDecoration;
import com.obmebex.rmfon.ui.interfaces.IRecyclerElement;
import com.peldalin.R;

import java.util.ArrayList;
import java.util.List;

public class NewsListFragment extends BaseRmfonFragment implements  IRmfClickListener {
    private static final String TAG = "NewsListFragment";

    @BindView(R.id.news_list_progress) View _progress;
    @BindView(R.id.news_list_recycler) RecyclerView _recycler;
    private MainRecyclerAdapter _adapter;
    private List<IRecyclerElement> _recyclerElements;

    public static NewsListFragment newInstance() { return new NewsListFragment(); }

    /**
     * Never reassigned in this class, so the grid always has two columns.
     */
    private int _columns = 2;

    private List<News> _newses;


    public NewsListFragment() { }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _gemiusName = "Gor\u0105ce Fakty";
    }

    @Override public void resultNewses(PrilavelList<News> newses) {
        super.resultNewses(newses);
        _newses = newses;

     // The views must already be bound here, since createRecycler uses _recycler and _progress.
     createRecycler();
    }

    /**
     * Builds everything anew on each call: a fresh element list, adapter and layout manager. With
     * 2 columns the header spans the first row and the news follow two per row, so 5 news take
     * three rows below it.
     */
    private void createRecycler(){
        _recyclerElements = new ArrayList<>();
        _recyclerElements.add(new SectionHeader(getString(R.string.hot_news), "rmf-hot-news", true));
        // Every news item is added, with no limit.
        _recyclerElements.addAll(_newses);

        _adapter = new MainRecyclerAdapter(_recyclerElements, this);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), _columns);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override public int getSpanSize(int position) {
                return (_adapter.isHeader(position))
                        ? _columns : 1;
            }
        });
        _recycler.addItemDecoration(new ListSpacingDecoration(getContext(), R.dimen.recycler_margins));
        _recycler.setHasFixedSize(true);
        _recycler.setLayoutManager(layoutManager);
        _recycler.setAdapter(_adapter);

        _progress.setVisibility(View.GONE);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_news_list, container, false);

        ButterKnife.bind(this, v);

        return v;
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override public void onDetach() {
        super.onDetach();
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Requested once the activity exists; the reply arrives in resultNewses.
        _dataCenter.getNewses(this);
    }


    @Override public void clickElement(int code, Object data) {
        if(null != _navigationActivity) {
            // Other codes, and taps while no navigation activity is attached, are ignored.
            if(2 == code){
                _navigationActivity.showNews((News)data);
            }
        }
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
