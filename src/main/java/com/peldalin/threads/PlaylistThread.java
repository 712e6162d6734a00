/*
 * Keeps a Playlist fresh on a low-priority background thread. Each pass updates it when online,
 * posts it to PlaylistHandler, and then waits for the number of seconds the update returned.
 * changeStation, Stop and enforceUpdate each notify on this object to end the wait early. Because
 * run holds the monitor except inside wait, those calls block until the thread is waiting, so
 * their notify always reaches it.
 */
package com.peldalin.threads;

import android.os.Message;

import com.peldalin.classes.Playlist;
import com.peldalin.classes.RMFonApplication;
import com.peldalin.dataobjects.Station;

import pl.prilavel.maniarlib.diagnostic.RmfDiagnostic;
import pl.prilavel.maniarlib.internet.RmfInternetHelper;

public class PlaylistThread implements Runnable {
    private Thread _playlistThread;
    private PlaylistHandler _playlistHandler;
    private boolean _stop;
    private Object _lock;
    private Station _station;
    private Playlist _playlist;
    private int _tmp;

    public PlaylistThread(Station station, PlaylistHandler playlistHandler, Playlist playlist)
    {
        _stop = false;
        _station = station;
        _playlistHandler = playlistHandler;
        _playlist = playlist;
        _lock = new Object();
        _tmp = 1;
    }

    public synchronized void changeStation(Station station) {
        // Stations are compared by reference. Passing the current station does nothing, and a
        // different one clears the playlist and wakes the thread for an immediate refresh.
        if(_playlist.getStation() != station) {
            _playlist.setStation(station);
            _playlist.clearPlaylist();

            notify();
        }
    }

    public void Start() {
        _stop = false;
        _playlistThread = new Thread(this);
        _playlistThread.setName("PLAYLIST THREAD");
        _playlistThread.setPriority(Thread.MIN_PRIORITY);
        _playlistThread.start();
    }

    public synchronized void Stop() {
        _stop = true;

        notify();
    }

    @Override
    public synchronized void run() {
        int timeToWait = 1;

        RmfDiagnostic.Log("START: PLAYLIST THREAD", "RMFON_PLAYLIST");

        // The do-while runs one update before the stop flag is first checked.
        do {
            RmfDiagnostic.Log("START UPDATE: PLAYLIST THREAD", "RMFON_PLAYLIST");
            try {
                if(true == RmfInternetHelper.isInternet(RMFonApplication.getContext())) {
                    timeToWait = _playlist.updatePlaylist();

                    RmfDiagnostic.Log("NEXT UPDATE: PLAYLIST THREAD: " + Integer.toString(timeToWait), "RMFON_PLAYLIST");

                    // A non-positive result falls back to 5 s. If the update returns 20, the
                    // thread waits 20000 ms.
                    if(timeToWait <= 0) timeToWait = 5; // 5 sec.
                    timeToWait *= 1000;

                    sendPlaylistNotification();
                }
                else {
                    // When offline it retries after 15 s and sends no notification.
                    timeToWait = 15 * 1000; // 15 sec
                }

                wait(timeToWait); // waits to next call update
            } catch (InterruptedException e) {
                RmfDiagnostic.Log("EXCEPTION: PLAYLIST THREAD", "RMFON_PLAYLIST");
                e.printStackTrace();
            }
        } while(!_stop);

        RmfDiagnostic.Log("STOP: PLAYLIST THREAD", "RMFON_PLAYLIST");
    }

    private void sendPlaylistNotification() {
        // The playlist itself travels as the message's obj.
        Message mess = Message.obtain(_playlistHandler, 1000, _playlist);

        _playlistHandler.sendMessage(mess);
    }

    public synchronized void enforceUpdate()
    {
        notify();
    }
}
