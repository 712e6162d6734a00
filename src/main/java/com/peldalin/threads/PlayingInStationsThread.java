/*
 * Polls every 30 seconds for what each station is playing and writes artist and song into the
 * matching Station objects of the shared table. After each successful pass it posts message 1001
 * to the handler. Start creates a new low-priority thread, and Stop sets the flag and notifies to
 * cut the current wait short. run holds this object's monitor except while waiting, so Stop blocks
 * until the pass in progress finishes.
 */
package com.peldalin.threads;

import android.os.Message;
import android.util.Log;

import com.peldalin.classes.Constants;
import com.peldalin.classes.StationNowPlay;
import com.peldalin.dataobjects.RmfHashtable;
import com.peldalin.dataobjects.Station;
import com.peldalin.helpers.RmfHelper;
import com.peldalin.helpers.XmlHelper;

import java.util.Date;
import java.util.List;

import pl.prilavel.maniarlib.diagnostic.RmfDiagnostic;
import pl.prilavel.maniarlib.internet.RmfInternetHelper;

public class PlayingInStationsThread implements Runnable {

    private Thread _thread;
    private PlayingInStationsHandler _handler;
    private boolean _stop;
    private RmfHashtable _stations;

    public PlayingInStationsThread(RmfHashtable stations, PlayingInStationsHandler handler)
    {
        _stations = stations;
        _handler = handler;
    }

    public void Start() {
        _stop = false;

        _thread = new Thread(this);
        _thread.setPriority(Thread.MIN_PRIORITY);
        _thread.setName("PLAYING_IN_STATIONS_THREAD");
        _thread.start();
    }

    public synchronized void Stop() {
        _stop = true;

        notify();
    }

    @Override
    public synchronized void run() {
        long intervalTime = 30000L;

        Log.d("RMFON.diagnostyka", "start! PLAYING_IN_STATIONS_THREAD");

        // The flag is checked only between passes; after Stop's notify the wait returns and the
        // loop exits.
        while(!_stop) {
            try {
                doIntervalProcess();

                // wait releases the monitor so Stop can get in; an interrupt is only printed and
                // polling continues.
                wait(intervalTime);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        Log.d("RMFON.diagnostyka", "stop! PLAYING_IN_STATIONS_THREAD");
    }

    private void doIntervalProcess() {
        Station station;
        String xml;
        List<StationNowPlay> nowPlay;

        try {
            xml = RmfInternetHelper.downloadXml("http://www.radio.example/stacje/mobile_playing_main.txt");
            nowPlay = XmlHelper.parseStationsPlayXml(xml);

            for(StationNowPlay item : nowPlay) {
                station = (Station) _stations.get(item.getStationId());
                // Ids from the feed that are not in the table are skipped.
                if(station != null) {
                    station.startUpdate();

                    if(RmfHelper.contains(Constants.STATION_WITH_NEWS, item.getStationId())) {
                        Date current = new Date();
                        // During minutes 0 to 2 of every hour, news stations show "FAKTY" with the
                        // station name as the song, whatever the feed says. At 14:02 this applies,
                        // and at 14:03 it does not.
                        if(current.getMinutes() < 3) {
                            item.setArtist("FAKTY");
                            item.setSong(station.getName());
                        }
                    }

                    // Setters run only when the song or the artist differs from the stored value.
                    if((item.getSong().equals(station.getNowPlaySong()) == false) || (item.getArtist().equals(station.getNowPlayArtist()) == false)) {
                        station.setNowPlayArtist(item.getArtist());
                        station.setNowPlaySong(item.getSong());
                    }
                    station.endUpdate();

                }
            }

            // Any exception in the download, the parse or the loop skips this, so listeners hear
            // only about complete passes.
            sendEndUpdateNotification();
        } catch (Exception e) {
            e.printStackTrace();
            RmfDiagnostic.Log("PlayingInStationsThread.doIntervalProcess()",e);
        }
    }

    private void sendEndUpdateNotification() {
        Message mess = Message.obtain(_handler, 1001);

        _handler.sendMessage(mess);
    }
}
