package com.obmebex.rmfon.ui.viewholders;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obmebex.rmfon.data.Station;
import com.obmebex.rmfon.data.Track;
import com.peldalin.R;
import com.squareup.picasso.Picasso;

/**
 * Search result row for a station. _stationId holds the id of the station bound last.
 */
public class SearchStationViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.element_search_station_name)
    public TextView _name;
    @BindView(R.id.element_search_station_artist)
    public TextView _artist;
    @BindView(R.id.element_search_station_title)
    public TextView _title;
    @BindView(R.id.element_search_station_image)
    public ImageView _image;

    public int _stationId;

    public SearchStationViewHolder(View itemView){
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Without a current track, artist and title are cleared and the station's default art is
     * shown, so a recycled row keeps nothing of its earlier station.
     */
    public static void bindData(final SearchStationViewHolder holder, final Station data) {

        holder._name.setText(data.getTitle());
        Track currentTrack = data.get_currentTrack();
        holder._stationId = data.getId();
        if (currentTrack != null) {
            holder._artist.setText(currentTrack.get_artist());
            holder._title.setText(currentTrack.get_title());

            // The artist image loads with a placeholder. Otherwise the station's default art loads
            // with no placeholder.
            if (!TextUtils.isEmpty(currentTrack.get_artistImage())) {
                Picasso.get().load(currentTrack.get_artistImage()).placeholder(R.drawable.placeholder2).into(holder._image);
            } else {
                Picasso.get().load(data.getDefaultart()).into(holder._image);
            }
        } else {
            holder._artist.setText("");
            holder._title.setText("");
            Picasso.get().load(data.getDefaultart()).into(holder._image);
        }
    }

}
