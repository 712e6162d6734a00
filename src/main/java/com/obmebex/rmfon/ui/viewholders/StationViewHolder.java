/*
 * Holds a station row and fills it from a Station in the static bindData. It sets the upper-cased
 * name, the current track's artist and title, and an image, taking the track's artist image over
 * the station's default art. It also records the bound station's id in _stationId.
 */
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

public class StationViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.element_station_name)
    public TextView _name;
    @BindView(R.id.element_station_artist)
    public TextView _artist;
    @BindView(R.id.element_station_title)
    public TextView _title;
    @BindView(R.id.element_station_image)
    public ImageView _image;

    /**
     * Set to the bound station's id on every bindData call.
     */
    public int _stationId;

    public StationViewHolder(View itemView){
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static void bindData(final StationViewHolder holder, final Station data) {
        // toUpperCase() uses the default locale, and getTitle must not return null here.
        holder._name.setText(data.getTitle().toUpperCase());
        Track currentTrack = data.get_currentTrack();
        holder._stationId = data.getId();
        // With no current track, artist and title are cleared and the station's default art is
        // shown, so a recycled row keeps nothing of its previous station.
        if (currentTrack != null) {
            holder._artist.setText(currentTrack.get_artist());
            holder._title.setText(currentTrack.get_title());
            // A null or empty artist image falls back to the station's default art, which loads
            // without a placeholder.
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
