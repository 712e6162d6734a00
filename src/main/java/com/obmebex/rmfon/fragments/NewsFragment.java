/*
 * Shows news articles in a swipeable pager opened at the article named by a link. The link and
 * title come from the arguments in onCreateView or setNewArguments; onActivityCreated asks for the
 * news, and resultNewses builds the pager and moves it to the matching article. Each selected page
 * updates the title and link that the share button sends and triggers the analytics calls.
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

import com.obmebex.rmfon.adapters.NewsPagerAdapter;
import com.obmebex.rmfon.classes.PrilavelList;
import com.obmebex.rmfon.data.News;
import com.obmebex.rmfon.helpers.FirebaseHelper;
import com.obmebex.rmfon.helpers.GemiusHelper;
import com.obmebex.rmfon.helpers.IntentHelper;
import com.peldalin.R;

public class NewsFragment extends BaseRmfonFragment implements ViewPager.OnPageChangeListener {
    private static final String TAG = "NewsFragment";

    @BindView(R.id.news_view_pager) ViewPager _pager;

    private NewsPagerAdapter _adapter;
    /**
     * The article currently shown: taken from the arguments with empty defaults, then updated by
     * onPageSelected so sharing uses the visible page.
     */
    private String _title, _link;

    PrilavelList<News> _newses;

    public static NewsFragment newInstance() {
        return new NewsFragment();
    }

    public NewsFragment() {
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_news, container, false);

        ButterKnife.bind(this, v);

        _link = getArguments().getString("ARG_LINK", "");
        _title = getArguments().getString("ARG_TITLE", "");

        return v;
    }

    /**
     * Before the news loads only the link is stored and resultNewses applies it later; afterwards
     * the pager jumps straight to the article, and an unknown link leaves it where it is.
     */
    @Override public void setNewArguments(Bundle arguments) {
        super.setNewArguments(arguments);

        _link = arguments.getString("ARG_LINK", "");
        _title = arguments.getString("ARG_TITLE", "");

        // jesli newsy sie zaladowaly przestawic pager
        if (_newses != null) {
            News news = _newses.findById(_link);
            if (news != null) {
                int index = _newses.indexOf(news);
                int currentItem = _pager.getCurrentItem();

                // Setting the page already shown is not a change of page, so onPageSelected would
                // not fire; the analytics are sent directly instead.
                if (index == currentItem) {
                    sendAnalytics(index);
                } else {
                    _pager.setCurrentItem(index);
                }
            }
        }
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override public void onDetach() {
        super.onDetach();
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        _dataCenter.getNewses(this);
    }

    @Override public void resultNewses(PrilavelList<News> newses) {
        super.resultNewses(newses);
        _newses = newses;

        _adapter = new NewsPagerAdapter(getChildFragmentManager(), _newses);
        _pager.setAdapter(_adapter);
        // Keeps one article built on each side of the visible one.
        _pager.setOffscreenPageLimit(1);
        _pager.addOnPageChangeListener(this);

        News news = newses.findById(_link);
        if (news != null) {
            int index = newses.indexOf(news);
            int currentItem = _pager.getCurrentItem();

            if (index == currentItem) {
                sendAnalytics(index);
            } else {
                _pager.setCurrentItem(index);
            }
        }
    }

    /**
     * index must be valid in _newses; sends a Firebase read event with the article link and a
     * Gemius page view.
     */
    private void sendAnalytics(final int index) {
        News news = _newses.get(index);
        FirebaseHelper.sendEvent(getActivity().getApplication(), "NEWS", "READ", news.getLink());

        GemiusHelper.sendPageViewEvent(getActivity(), "News");
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * One read event and one page view per page that becomes selected, whose news share then sends.
     */
    @Override public void onPageSelected(int index) {
        _title = _newses.get(index).getTitle();
        _link = _newses.get(index).getLink();
        sendAnalytics(index);
    }

    @Override public void onPageScrollStateChanged(int state) {

    }

    @Override public boolean showShareButton() { return true; }

    @Override public void clickShareButton() {
        // Shares the title and link of the page last selected or passed in.
        IntentHelper.ActionSend(getContextByVersion(), _title, _link, "Podziel si\u0119");
    }
}
