/*
 * Shows one mixed list of stations, section headers, news and podcasts. getItemViewType picks a
 * view type from each element's class, and onCreateViewHolder inflates the matching layout and
 * holder. onBindViewHolder then casts the element back and binds it through that holder's static
 * bindData. Taps go to the click listener with a numeric code and a payload: 1, 2, 3, 4 or 7
 * depending on the row kind. A station tap also carries the id of the nearest header above it,
 * found by getStationCategory.
 */
package com.obmebex.rmfon.adapters;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.rmfon.activities.IRmfClickListener;
import com.obmebex.rmfon.data.News;
import com.obmebex.rmfon.data.SectionHeader;
import com.obmebex.rmfon.data.Station;
import com.obmebex.rmfon.retrofit.model.Podcast;
import com.obmebex.rmfon.ui.interfaces.IRecyclerElement;
import com.obmebex.rmfon.ui.viewholders.HeaderViewHolder;
import com.obmebex.rmfon.ui.viewholders.NewsViewHolder;
import com.obmebex.rmfon.ui.viewholders.PodcastViewHolder;
import com.obmebex.rmfon.ui.viewholders.StationViewHolder;
import com.peldalin.R;

import java.util.List;

public class MainRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are the view-type keys. getItemViewType returns only these four, and
     * onCreateViewHolder and onBindViewHolder branch on the same values.
     */
    private static final int ITEM_STATION = 0;
    private static final int ITEM_HEADER = 1;
    private static final int ITEM_NEWS = 2;
    private static final int ITEM_PODCAST = 3;

    /**
     * Each element must be a Station, Podcast, News or SectionHeader. Any other class is typed as
     * a header and then fails the SectionHeader cast when it is bound.
     */
    private List<IRecyclerElement> _elements;

    private IRmfClickListener _clickListener;

    public MainRecyclerAdapter(List<IRecyclerElement> elements, IRmfClickListener clickListener) {
        _elements = elements;
        _clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (ITEM_STATION == viewType) {
            View rootView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.element_station, parent, false);

            return new StationViewHolder(rootView);
        }
        else if (ITEM_HEADER == viewType) {
            View rootView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.element_header, parent, false);

            return new HeaderViewHolder(rootView);
        }
        else if (ITEM_NEWS == viewType) {
            View rootView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.element_news, parent, false);

            return new NewsViewHolder(rootView);
        }
        else if (ITEM_PODCAST == viewType) {
            View rootView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.element_podcast, parent, false);

            return new PodcastViewHolder(rootView);
        }
        else {
            // Reached only for a view type that getItemViewType does not produce.
            throw new IllegalArgumentException("Nieznany viewType!");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        IRecyclerElement element = _elements.get(position);

        // Branches on the holder's type instead of testing the element again, so the casts below
        // rely on getItemViewType having classified this same element.
        if (ITEM_STATION == holder.getItemViewType()) {
            final Station station = (Station) element;

            StationViewHolder.bindData((StationViewHolder) holder, station);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The category is worked out at tap time from the position captured at bind
                    // time. The listener gets (station id, id of the header the station sits
                    // under).
                    Pair<Integer, String> pair = new Pair<>(station.getId(), getStationCategory(position));
                    _clickListener.clickElement(1, pair);
                }
            });
        }
        else if (ITEM_HEADER == holder.getItemViewType()) {
            final SectionHeader section = (SectionHeader) element;

            // Every header gets the same podcast_header colour, read from the row's resources on
            // each bind.
            HeaderViewHolder.bindData(
                    (HeaderViewHolder) holder,
                    section,
                    holder.itemView.getContext().getResources().getColor(R.color.podcast_header)
            );

            // Headers flagged _withoutClick get no click listener here, and a recycled row drops
            // the listener of the header it showed before.
            if (false == section._withoutClick) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A podcast header reports code 7 and any other header code 3, each with
                        // the header's id.
                        if (section._podcast) {
                            _clickListener.clickElement(7, section.get_id());
                        }
                        else {
                            _clickListener.clickElement(3, section.get_id());
                        }
                    }
                });
            }
            else {
                holder.itemView.setOnClickListener(null);
            }
        }
        else if (ITEM_PODCAST == holder.getItemViewType()) {
            // A podcast tap reports code 4 with the whole Podcast, not an id.
            final Podcast podcast = (Podcast) element;

            PodcastViewHolder.bindData((PodcastViewHolder) holder, podcast);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    _clickListener.clickElement(4, podcast);
                }
            });
        }
        else {
            // Any type not matched above is bound as News, and its taps report code 2 with the
            // News object.
            final News news = (News) element;

            NewsViewHolder.bindData((NewsViewHolder) holder, news);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    _clickListener.clickElement(2, news);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return _elements.size();
    }

    @Override
    public int getItemViewType(int position) {
        IRecyclerElement element = _elements.get(position);

        // Anything that is not a Station, Podcast or News falls through to the header type.
        if (element instanceof Station) {
            return ITEM_STATION;
        }
        else if (element instanceof Podcast) {
            return ITEM_PODCAST;
        }
        else if (element instanceof News) {
            return ITEM_NEWS;
        }
        else {
            return ITEM_HEADER;
        }
    }

    /**
     * Narrower than getItemViewType: only real SectionHeader instances count, which is what
     * getStationCategory needs before its cast.
     */
    public boolean isHeader(int position) {
        IRecyclerElement element = _elements.get(position);

        return element instanceof SectionHeader;
    }

    public String getStationCategory(int index) {
        // Walks upward from the row before index to the nearest header. For [header A, station,
        // header B, station, station], index 4 checks 3, then 2, and returns B's id; index 1
        // returns A's id. Podcast headers count as well.
        for(int i = index - 1; i >= 0; i--) {
            if (true == isHeader(i)) {
                return ((SectionHeader)_elements.get(i)).get_id();
            }
        }

        // Returned when no header comes before the station, for example a station at index 0.
        return "wszystkie-stacje";
    }
}
