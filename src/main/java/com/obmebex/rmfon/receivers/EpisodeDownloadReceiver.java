/*
 * Receives a broadcast, then hands the work off through the shared RmfonRetrofitDataCenter:
 * onReceive only saves its arguments and asks for the podcasts, and resultPodcasts, called back
 * with the PodcastsCenter, does the real work. When the broadcast is a completed download,
 * resultPodcasts looks the download up in DownloadManager and, on success, passes its id and local
 * file URI to the podcasts center. The two fields carry state between these steps, so
 * resultPodcasts depends on onReceive having run first on the same instance. The other callback
 * methods are required by IDataCenterCallback and ignore their results.
 */
package com.obmebex.rmfon.receivers;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.obmebex.rmfon.classes.PrilavelList;
import com.obmebex.rmfon.data.News;
import com.obmebex.rmfon.datacenter.IDataCenterCallback;
import com.obmebex.rmfon.datacenter.PodcastsCenter;
import com.obmebex.rmfon.datacenter.RmfonDataCenter;
import com.obmebex.rmfon.datacenter.StationsData;

public class EpisodeDownloadReceiver extends BroadcastReceiver implements IDataCenterCallback{


    /**
     * Set in onReceive and read in resultPodcasts; both stay null until a broadcast arrives, so
     * resultPodcasts must not run before onReceive.
     */
    private Context _context;
    private Intent _intent;

    public EpisodeDownloadReceiver() {
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        _context = context;
        _intent = intent;

        RmfonDataCenter dataCenter = RmfonDataCenter.getInstance();
        dataCenter.getPodcasts( this );
    }


    @Override
    public void resultPodcasts( PodcastsCenter podcastsCenter ){
        // Any other action is ignored, and no cursor is opened.
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(_intent.getAction())) {
            // -1 is the fallback when the intent carries no download id.
            long downloadId = _intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            DownloadManager downloadManager = (DownloadManager) _context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor c = downloadManager.query(query);

            // An empty cursor (an id DownloadManager does not know) or a download that did not
            // succeed leaves every episode unchanged.
            if (c.moveToFirst() && c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))
                    == DownloadManager.STATUS_SUCCESSFUL) {
                String downloadLocalUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                podcastsCenter.setAsDownloaded( downloadId, downloadLocalUri );
            }
            // Closes the cursor whether or not a row matched.
            c.close();
        }
    }

    /**
     * The remaining callbacks are no-ops because this receiver only asks for podcasts.
     */
    @Override
    public void resultStationsList(StationsData stationsData){}


    @Override
    public void resultNewses(PrilavelList<News> newsArrayList){}


    @Override
    public void errorStationsList(){}

    @Override
    public void resultPlayingMain( String message ){}
}
