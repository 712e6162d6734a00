/*
 * Shows one podcast's header, with cover image, title, subscribe toggle and info button, above a
 * list of its episodes. onActivityCreated requests podcasts, and resultPodcasts resolves
 * ARG_PODCAST, fills the header, builds the list, sends a page view event and sets the subscribe
 * button. setNewArguments lets a fragment already on screen switch to another podcast by running
 * resultPodcasts again. The subscribed flag mirrors the podcast for the button; clicks change it
 * through PodcastsCenter, and event bus messages redraw rows or reread the subscription.
 */
package com.obmebex.rmfon.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obmebex.rmfon.adapters.PodcastEpisodesRecyclerAdapter;
import com.obmebex.rmfon.datacenter.PodcastsCenter;
import com.obmebex.rmfon.events.PodcastCenterEvent;
import com.obmebex.rmfon.fragments.podcasts.PodcastsListFragmentBase;
import com.obmebex.rmfon.helpers.GemiusHelper;
import com.obmebex.rmfon.retrofit.model.Episode;
import com.peldalin.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PodcastEpisodesListFragment extends PodcastsListFragmentBase implements View.OnClickListener {
    private static final String TAG = "PodcastEpisodesListFragment";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this._gemiusName="";
    }

    @BindView(R.id.episodes_list_recycler)
    RecyclerView _recycler;
    @BindView(R.id.episodes_list_progress)
    View _progress;
    /**
     * Mirror of the shown podcast's subscription: read from the podcast in resultPodcasts and on
     * SUBSCRIBED events, flipped by the subscribe button.
     */
    private boolean subscribed;

    private List<Episode> _episodes;
    private PodcastEpisodesRecyclerAdapter _adapter;
    private PodcastsCenter _podcastCenter;

    private void createRecycler() {
        // Rebuilt on every resultPodcasts call, so switching podcasts swaps in a fresh adapter
        // over the new episode list.
        _adapter = new PodcastEpisodesRecyclerAdapter(_episodes, this);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(_recycler.getContext(), llm.getOrientation());
        // A reused fragment keeps the divider of its first podcast.
        if (_recycler.getItemDecorationCount() == 0)
            _recycler.addItemDecoration(dividerItemDecoration);
        _recycler.setHasFixedSize(true);
        _recycler.setLayoutManager(llm);
        _recycler.setAdapter(_adapter);
        // The progress view is hidden only once the list has its adapter.
        _progress.setVisibility(View.GONE);
    }
    public static PodcastEpisodesListFragment newInstance() {
        return new PodcastEpisodesListFragment();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_podcast_episodes_list, container, false);
        ButterKnife.bind(this, v);
        // The subscribe area is a ViewGroup, so the whole group takes the click.
        _subscribe.setOnClickListener(this);
        _podcastInfo.setOnClickListener(this);
        return v;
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
        _dataCenter.getPodcasts(this);
    }

    @Override
    public void resultPodcasts(PodcastsCenter dataCenter) {
        // _podcastCenter is assigned here and nowhere else, and setNewArguments uses its being
        // non-null to know whether podcasts have loaded.
        super.resultPodcasts(dataCenter);
        _podcastCenter = dataCenter;
        try {
            // If no podcast matches the id and the lookup returns null, the next call throws and
            // the catch below takes over.
            String podcastId = getArguments().getString("ARG_PODCAST");
            this._podcast = _podcastCenter.getPodcastById(podcastId);
            _episodes = _podcast.getEpisodes();
            // Picasso shows the placeholder until the cover loads, then sets it into the header
            // image.
            Picasso.get()
                    .load(_podcast.getImg())
                    .placeholder(R.drawable.placeholder2)
                    .into(_image);
            _title.setText(_podcast.getTitle());
            createRecycler();
            // The event name is the fixed prefix followed by the podcast title, so each podcast
            // counts as its own page.
            GemiusHelper.sendPageViewEvent(getContext(), "PODCAST_EPISODES - " + _podcast.getTitle());
            // The flag is set before setSubscribeStatus so that a later click reads the same state
            // the button shows.
            subscribed = _podcast.isSubscribed();
            setSubscribeStatus(subscribed);
        } catch (Exception ex) {
            // A failure part way leaves the header as far as it was filled, and the progress view
            // stays visible if createRecycler was not reached.
            ex.printStackTrace();
        }
    }

    /**
     * Shows the podcast of the new ARG_PODCAST. Before the podcasts have loaded, only the argument is
     * stored, and resultPodcasts shows it.
     */
    @Override
    public void setNewArguments(Bundle args) {
        super.setNewArguments(args);
        // Only ARG_PODCAST is copied into the existing arguments, so other keys keep their first
        // values; getArguments must be non-null here.
        getArguments().putString("ARG_PODCAST", args.getString("ARG_PODCAST"));
        if (_podcastCenter != null)
            resultPodcasts(_podcastCenter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Text, icon and background change together, so the button never shows a mix of both states.
     */
    private void setSubscribeStatus(boolean subscribed) {
        if (subscribed) {
            _subscriptionStatus.setText("Subskrybujesz");
            _subscriptionImage.setImageResource(R.drawable.baseline_check_white_48dp);
            _subscribe.setBackgroundResource(R.drawable.unsubscribe_button);
        } else {
            _subscriptionStatus.setText("Zasubskrybuj");
            _subscriptionImage.setImageResource(R.drawable.baseline_add_white_48dp);
            _subscribe.setBackgroundResource(R.drawable.subscribe_button);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        // Both header buttons act on the podcast, so they do nothing until it has loaded.
        if (_podcast == null)
            return;
        // Unsubscribing asks for confirmation in a dialog, while subscribing applies at once; the
        // negative button has no listener and only closes the dialog.
        if (_subscribe == view) {
            if (subscribed) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                alertDialog.setMessage(getString(R.string.podcast_subscribtioin_question));
                alertDialog.setTitle(_podcast.getTitle());
                alertDialog.setPositiveButton("TAK",
                        (di, i) -> {
                            // State changes only on the positive button, so a dismissed dialog
                            // leaves the subscription as it was.
                            subscribed = false;
                            _podcastCenter.subscribePodcast(_podcast, subscribed);
                            setSubscribeStatus(subscribed);
                        });
                alertDialog.setNegativeButton("NIE", null);
                alertDialog.create().show();
            } else {
                subscribed = true;
                _podcastCenter.subscribePodcast(_podcast, subscribed);
                setSubscribeStatus(subscribed);
            }
        }
        else if(_podcastInfo==view){
            // The info button shows the podcast description in a dialog with a single closing
            // button.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            alertDialog.setMessage(_podcast.getDescription());
            alertDialog.setTitle(_podcast.getTitle());
            alertDialog.setPositiveButton("ZAMKNIJ", null);
            alertDialog.create().show();
        }
    }

    /**
     * sticky means the most recent PodcastCenterEvent already posted is also delivered when this
     * subscriber registers, not only later posts.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPodcastCenterEvent(PodcastCenterEvent event) {
        // Listened, download and removal changes redraw every row.
        if (event.getCategory() == PodcastCenterEvent.EventCategory.LISTENED ||
                event.getCategory() == PodcastCenterEvent.EventCategory.START_DOWNLOAD)
            _adapter.notifyDataSetChanged();
        else if (event.getCategory() == PodcastCenterEvent.EventCategory.DOWNLOADED ||
                event.getCategory() == PodcastCenterEvent.EventCategory.REMOVED)
            _adapter.notifyDataSetChanged();
        else if (event.getCategory() == PodcastCenterEvent.EventCategory.SUBSCRIBED) {
            // Rereads the podcast instead of flipping the flag, so the button follows the
            // podcast's state even when the change was made outside this screen.
            subscribed = _podcast.isSubscribed();
            setSubscribeStatus(subscribed);
        }
    }

    @BindView(R.id.episodes_list_image)
    ImageView _image;
    @BindView(R.id.episodes_list_sub)
    ViewGroup _subscribe;
    @BindView(R.id.episodes_list_subscription_image)
    ImageView _subscriptionImage;
    @BindView(R.id.episodes_list_subscription_status)
    TextView _subscriptionStatus;
    @BindView(R.id.episodes_list_title)
    TextView _title;
    @BindView(R.id.episodes_list_info) View _podcastInfo;

}
