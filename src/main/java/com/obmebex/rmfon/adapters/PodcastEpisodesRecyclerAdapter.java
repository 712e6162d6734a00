/*
 * Lists podcast episodes in rows built by EpisodeViewHolder, with two tap targets per row. Tapping
 * the row reports code 5 and tapping its menu view reports code 6, both with the Episode. Two
 * flags set at construction, whether to show a cover and whether the list is offline, are passed
 * to each bind.
 */
package com.obmebex.rmfon.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.rmfon.activities.IRmfClickListener;
import com.obmebex.rmfon.retrofit.model.Episode;
import com.obmebex.rmfon.ui.viewholders.EpisodeViewHolder;
import com.peldalin.R;

import java.util.List;

public class PodcastEpisodesRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Episode> _episodes;

    private IRmfClickListener _clickListener;

    /**
     * Fixed for the adapter's life; showing the list with other flags needs a new adapter.
     */
    private final boolean _withCover;
    private final boolean _offline;

    /**
     * Sets offline to false.
     */
    public PodcastEpisodesRecyclerAdapter(List<Episode> episodes, IRmfClickListener clickListener, boolean withCover) {
        this(episodes, clickListener, withCover, false);
    }

    public PodcastEpisodesRecyclerAdapter(List<Episode> episodes, IRmfClickListener clickListener, boolean withCover,
                                          boolean offline) {
        this._episodes = episodes;
        this._clickListener = clickListener;
        this._withCover = withCover;
        this._offline = offline;
    }

    /**
     * Sets both withCover and offline to false, by way of the three-argument constructor.
     */
    public PodcastEpisodesRecyclerAdapter(List<Episode> episodes, IRmfClickListener clickListener) {
        this(episodes, clickListener, false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.element_episode, parent, false);

        return new EpisodeViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Episode episode = _episodes.get(position);
        EpisodeViewHolder eHolder = (EpisodeViewHolder) holder;

        // Binds first and then sets both listeners on every bind, so a recycled holder reports the
        // episode it now shows.
        EpisodeViewHolder.bindData(eHolder, episode, _withCover, _offline);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _clickListener.clickElement(5, episode);
            }
        });

        // The menu view has its own listener, so a tap on it reports code 6 instead of the row's
        // code 5.
        eHolder._menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _clickListener.clickElement(6, episode);
            }
        });
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        holder.itemView.clearAnimation();
    }

    @Override
    public int getItemCount() { return _episodes.size(); }
}
