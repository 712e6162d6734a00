/*
 * Holds the views of one episode row and fills them from an Episode in the static bindData. The
 * constructor has ButterKnife fill the @BindView fields from the row view, so bindData only works
 * after construction. Each bindData call sets the title in one of two text views by listened
 * state. It also sets the duration and date text and the download badges, and it loads the cover
 * from the network or from a local file, or hides it.
 */
package com.obmebex.rmfon.ui.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obmebex.rmfon.helpers.ConvertsHelper;
import com.obmebex.rmfon.retrofit.model.Episode;
import com.peldalin.R;
import com.squareup.picasso.Picasso;

import java.io.File;

public class EpisodeViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.episode_title) public TextView _title;
    @BindView(R.id.episode_title_read) public TextView _titleReaded;
    @BindView(R.id.episode_time) public TextView _time;
    @BindView(R.id.episode_date) public TextView _date;
    @BindView(R.id.episode_menu) public View _menu;
    @BindView(R.id.episode_cover) public ImageView _cover;
    @BindView(R.id.episode_download_progress) public ImageView _downloadProgress;
    @BindView(R.id.episode_download_done) public ImageView _downloadDone;

    public EpisodeViewHolder(View itemView){
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * displayImage selects the podcast's online image and offlineMode selects the saved cover.
     * When both are set and a podcast is present, the online image wins.
     */
    public static void bindData(final EpisodeViewHolder holder, final Episode data, boolean displayImage, boolean offlineMode) {

        // Listened and unlistened titles use separate views. The unused one is made INVISIBLE
        // rather than GONE, so it still takes its space in the layout.
        if (data.isListened()){
            holder._titleReaded.setText(ConvertsHelper.fromHtml(data.getTitle()));
            holder._titleReaded.setVisibility(View.VISIBLE);
            holder._title.setVisibility(View.INVISIBLE);
        } else {
            holder._title.setText(ConvertsHelper.fromHtml(data.getTitle()));
            holder._titleReaded.setVisibility(View.INVISIBLE);
            holder._title.setVisibility(View.VISIBLE);
        }
        holder._time.setText(ConvertsHelper.secondsToPodcastString(data.getDuration()));
        // The publication date arrives as RSS-formatted text. It is parsed to a date and then
        // formatted again for display.
        holder._date.setText(ConvertsHelper.dateToPodcastDateString(ConvertsHelper.dateFromRssFormat(data.getPubDate())));

        if( data.isDownloadInProgress() ) {
            holder._downloadProgress.setVisibility(View.VISIBLE);
            holder._downloadDone.setVisibility(View.GONE);
        } else {
            holder._downloadProgress.setVisibility(View.GONE);
        }
        // This check runs after the progress check, so a downloaded episode whose progress flag is
        // also set shows only the done badge. Progress goes VISIBLE and then GONE, and done goes
        // GONE and then VISIBLE.
        if( data.isDownloaded()  ) {
            holder._downloadDone.setVisibility(View.VISIBLE);
            holder._downloadProgress.setVisibility(View.GONE);
        } else {
            holder._downloadDone.setVisibility(View.GONE);
        }

        // The online cover needs a podcast. Otherwise offline mode loads the saved cover, and with
        // neither the cover is hidden. It is shown first, as a recycled row may have hidden it.
        holder._cover.setVisibility(View.VISIBLE);
        if (displayImage && data.getPodcast() != null)
            Picasso.get().load(data.getPodcast().getImg()).placeholder(R.drawable.placeholder2).into(holder._cover);
        else if (offlineMode) {
            // The cover is stored next to the downloaded episode file
            String parentPath = new File(data.getDownloadedFile()).getParent();
            // For a downloaded file at /a/b/ep.mp3 the parent is /a/b, and the cover loads from
            // /a/b/ followed by getDownloadedCover(). A null downloaded-file path makes new File
            // throw.
            Picasso.get().load(parentPath + "/" + data.getDownloadedCover()).placeholder(R.drawable.placeholder2).into(holder._cover);
        } else
            holder._cover.setVisibility(View.GONE);
    }

}
