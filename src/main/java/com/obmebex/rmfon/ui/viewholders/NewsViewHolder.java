/*
 * Holds a news row's title and image views and fills them from a News item in the static bindData.
 */
package com.obmebex.rmfon.ui.viewholders;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obmebex.rmfon.data.News;
import com.peldalin.R;
import com.squareup.picasso.Picasso;

public class NewsViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.element_news_title)
    public TextView _title;
    @BindView(R.id.element_news_image)
    public ImageView _image;

    public NewsViewHolder(View itemView){
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static void bindData(final NewsViewHolder holder, final News data) {
        holder._title.setText(data.getTitle());
        // TextUtils.isEmpty is true for both null and empty strings, so Picasso loads only a real
        // URL and shows placeholder3 until the image arrives. Otherwise the image view is left as
        // it was.
        if (!TextUtils.isEmpty(data.getImage())) {
            Picasso.get().load(data.getImage()).placeholder(R.drawable.placeholder3).into(holder._image);
        }
    }

}
