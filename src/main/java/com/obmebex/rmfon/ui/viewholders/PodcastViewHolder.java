/*
 * Holds a podcast row's name and image views, filled from a Podcast by the static bindData once
 * ButterKnife has filled the fields.
 */
package com.obmebex.rmfon.ui.viewholders;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obmebex.rmfon.retrofit.model.Podcast;
import com.peldalin.R;
import com.squareup.picasso.Picasso;

public class PodcastViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.element_podcast_name)
    public TextView _name;
    @BindView(R.id.element_podcast_image)
    public ImageView _image;

    public int _stationId;

    public PodcastViewHolder(View itemView){
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static void bindData(final PodcastViewHolder holder, final Podcast data) {

        holder._name.setText(data.getTitle());
        // The image loads only for a non-null, non-empty URL, with placeholder2 shown while
        // loading. Otherwise the image view is not touched.
        if (!TextUtils.isEmpty(data.getImg())) {
            Picasso.get().load(data.getImg()).placeholder(R.drawable.placeholder2).into(holder._image);
        }
    }

}
