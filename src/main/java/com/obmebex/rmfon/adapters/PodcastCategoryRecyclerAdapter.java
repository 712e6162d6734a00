/*
 * Lists podcasts in rows, and a tap sends the click listener code 4 with the tapped Podcast. A
 * position fades in the first time it is bound past the furthest position reached so far. Any
 * unfinished fade is cleared when a row leaves the window.
 */
package com.obmebex.rmfon.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.rmfon.activities.IRmfClickListener;
import com.obmebex.rmfon.retrofit.model.Podcast;
import com.obmebex.rmfon.ui.viewholders.PodcastViewHolder;
import com.peldalin.R;

import java.util.List;

public class PodcastCategoryRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // START Animation code
    private int _lastAnimationElement = -1;
    // END Animation code

    private List<Podcast> _podcasts;

    private IRmfClickListener _clickListener;

    public PodcastCategoryRecyclerAdapter(List<Podcast> podcasts, IRmfClickListener clickListener) {
        this._podcasts = podcasts;
        this._clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.element_podcast, parent, false);

        return new PodcastViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Podcast podcast = _podcasts.get(position);

        PodcastViewHolder.bindData((PodcastViewHolder) holder, podcast);

        // Set again on every bind so a recycled row reports the podcast it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _clickListener.clickElement(4, podcast);
            }
        });

        // START Animation code
        if (position > _lastAnimationElement) {
            // With the mark starting at -1, the first screen of rows all fade. After that only
            // rows past the mark fade: with the mark at 7, row 5 appears without a fade, while row
            // 8 fades and becomes the new mark.
            setFadeAnimation(holder.itemView);
            _lastAnimationElement = position;
        }
        // END Animation code
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Stops any unfinished fade so the view is not left mid-animation when it is reused.
        super.onViewDetachedFromWindow(holder);

        // START Animation code
        holder.itemView.clearAnimation();
        // END Animation code
    }

    // START Animation code
    private void setFadeAnimation(View view) {
        // The resource's own duration is replaced by 300 ms.
        Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.view_fade_in);
        anim.setDuration(300);
        view.startAnimation(anim);
    }
    // END Animation code

    @Override
    public int getItemCount() { return _podcasts.size(); }
}
