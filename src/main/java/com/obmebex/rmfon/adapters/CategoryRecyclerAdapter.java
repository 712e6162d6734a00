/*
 * Binds a PrilavelList of stations to station rows, and a tap sends the click listener code 1 with
 * the station id. A row fades in the first time it is bound at a position beyond the furthest one
 * bound so far, and the fade is cleared when the row leaves the window. Through IStationsAdapter,
 * callers can redraw one station by id or reach the backing list.
 */
package com.obmebex.rmfon.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.rmfon.activities.IRmfClickListener;
import com.obmebex.rmfon.classes.PrilavelList;
import com.obmebex.rmfon.data.Station;
import com.obmebex.rmfon.ui.viewholders.StationViewHolder;
import com.peldalin.R;

import java.util.List;

public class CategoryRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IStationsAdapter {

    // START Animation code
    private int _lastAnimationElement = -1;
    // END Animation code

    private PrilavelList<Station> _stations;

    private IRmfClickListener _clickListener;

    public CategoryRecyclerAdapter(PrilavelList<Station> stations, IRmfClickListener clickListener) {
        this._stations = stations;
        this._clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.element_station, parent, false);

        return new StationViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final Station station = _stations.get(position);

        StationViewHolder.bindData((StationViewHolder) holder, station);

        // The listener is replaced on every bind, so a recycled row reports the station it now
        // shows, not an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _clickListener.clickElement(1, station.getId());
            }
        });

        // START Animation code
        if (position > _lastAnimationElement) {
            // Only positions past the highest one seen fade in. After binding 0 to 5, scrolling
            // back to 3 shows no fade, while 6 fades and moves the mark to 6. Nothing in this
            // class resets the mark.
            setFadeAnimation(holder.itemView);
            _lastAnimationElement = position;
        }
        // END Animation code
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        // START Animation code
        holder.itemView.clearAnimation();
        // END Animation code
    }

    // START Animation code
    private void setFadeAnimation(View view) {
        // Loads the fade-in resource and replaces its duration with 300 ms.
        Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.view_fade_in);
        anim.setDuration(300);
        view.startAnimation(anim);
    }
    // END Animation code

    @Override
    public int getItemCount() { return _stations.size(); }

    @Override
    public void notifyUpdateStation(int id) {
        // An unknown id changes nothing; otherwise only that one row is rebound through
        // notifyItemChanged.
        Station station = _stations.findById(id);
        if (station != null) {
            int index = _stations.indexOf(station);
            if (index >= 0) {
                notifyItemChanged(index);
            }
        }
    }

    @Override
    public List<Station> getStationsInAdapter() {
        // Returns the adapter's own list, so edits made through it change the rows without any
        // notify call.
        return _stations;
    }
}
