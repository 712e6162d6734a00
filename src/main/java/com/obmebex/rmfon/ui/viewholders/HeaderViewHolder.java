/*
 * Holds a section header row with a name and a go arrow, filled from a SectionHeader by the static
 * bindData once ButterKnife has filled the fields.
 */
package com.obmebex.rmfon.ui.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obmebex.rmfon.data.SectionHeader;
import com.peldalin.R;

public class HeaderViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.element_header_name)
    public TextView _name;
    @BindView(R.id.element_header_go_arrow)
    public ImageView _goArrow;

    public HeaderViewHolder(View itemView){
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * podcast_color is a color int applied to the name text and as a color filter on the arrow,
     * only for podcast headers. The arrow is hidden only when _withoutClick is set.
     */
    public static void bindData(final HeaderViewHolder holder, final SectionHeader data, int podcast_color) {
        holder._name.setText(data.getTitle());
        if(data._withoutClick) {
            holder._goArrow.setVisibility(View.GONE);
        }
        if(data._podcast) {
            holder._name.setTextColor(podcast_color);
            holder._goArrow.setColorFilter(podcast_color);
        }
    }

}
