/*
 * Shows station search results in rows, and a tap reports code 1 with the station id. animateTo
 * brings the shown list in line with a new result list in place. It removes and then inserts
 * stations one at a time, each with its matching notification, so the RecyclerView animates every
 * change. IStationsAdapter lets callers redraw one station by id or read the backing list.
 */
package com.obmebex.rmfon.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.rmfon.activities.IRmfClickListener;
import com.obmebex.rmfon.classes.PrilavelList;
import com.obmebex.rmfon.data.Station;
import com.obmebex.rmfon.ui.viewholders.SearchStationViewHolder;
import com.peldalin.R;

import java.util.List;

public class SearchRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IStationsAdapter {

    /**
     * Edited in place by animateTo, removeItem, addItem and moveItem, so anyone holding the same
     * list object sees those edits.
     */
    private PrilavelList<Station> _stations;

    private IRmfClickListener _clickListener;

    public SearchRecyclerAdapter(PrilavelList<Station> stations, IRmfClickListener clickListener) {
        this._stations = stations;
        this._clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.element_search_station, parent, false);

        return new SearchStationViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Station station = _stations.get(position);

        SearchStationViewHolder.bindData((SearchStationViewHolder) holder, station);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _clickListener.clickElement(1, station.getId());
            }
        });
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemCount() { return _stations.size(); }

    @Override
    public void notifyUpdateStation(int id) {
        Station station = _stations.findById(id);
        if (station != null) {
            int index = _stations.indexOf(station);
            if (index >= 0) {
                notifyItemChanged(index);
            }
        }
    }

    /**
     * Removals run before additions, so insertion indexes point into a list that holds only
     * stations kept from the new results. Membership is tested with contains, that is by equals.
     * For shown [A,B,C] and new [B,D,C], removal drops A to give [B,C], then D is inserted at 1 to
     * give [B,D,C]. Stations found in both lists keep their current relative order.
     */
    public void animateTo(List<Station> models) {
        applyAndAnimateRemovals(models);
        applyAndAnimateAdditions(models);
    }

    private void applyAndAnimateRemovals(List<Station> newModels) {
        // Iterates from the end so that removing index i does not shift the indexes still to be
        // visited.
        for (int i = _stations.size() - 1; i >= 0; i--) {
            Station station = _stations.get(i);
            if (!newModels.contains(station)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<Station> newModels) {
        // In ascending order, each insertion at i lands after the i entries already placed for the
        // new list.
        for (int i = 0, count = newModels.size(); i < count; i++) {
            Station station = newModels.get(i);
            if (!_stations.contains(station)) {
                addItem(i, station);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<Station> newModels) {
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final Station station = newModels.get(toPosition);
            final int fromPosition = _stations.indexOf(station);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    /**
     * Each of these mutators changes the list first and then sends the matching notify call with
     * the same index, keeping the RecyclerView's positions in step with the list.
     */
    public Station removeItem(int position) {
        final Station station = _stations.remove(position);
        notifyItemRemoved(position);
        return station;
    }

    public void addItem(int position, Station station) {
        _stations.add(position, station);
        notifyItemInserted(position);
    }

    /**
     * toPosition is an index into the list after the removal: [A,B,C] with move(0,2) gives
     * [B,C,A].
     */
    public void moveItem(int fromPosition, int toPosition) {
        final Station station = _stations.remove(fromPosition);
        _stations.add(toPosition, station);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public List<Station> getStationsInAdapter() {
        return _stations;
    }
}
