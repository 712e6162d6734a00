/*
 * Base for the stream players: it stores the listener, the context and the last requested URL, and
 * gives subclasses null-safe helpers that forward play, stop, buffer and error events to a single
 * PlayerCallback. Subclasses override play and stop and call the super versions, so every play
 * request is recorded and logged through RmfDiagnostic.
 */
package com.peldalin.radio;

import android.content.Context;

import pl.prilavel.maniarlib.diagnostic.RmfDiagnostic;

public abstract class AbstractPlayer {
    public interface PlayerCallback {
        public void onPlayerPlay();
        public void onPlayerStop();
        public void onPlayerBuffer();
        public void onPlayerError(String message, int what, int extra);
    }

    /**
     * Only one callback is held, and setting another replaces it; with none set, every fire helper
     * does nothing.
     */
    private PlayerCallback _playerCallback;
    private String _playedUrl;
    protected Context _context;

    public AbstractPlayer(Context con) {
        this._context = con;
    }

    public void stop() {
    }

    public void play(String url) {
        this._playedUrl = url;
        RmfDiagnostic.Log("[AbstractPlayer.play()]: " + url, "RMFON");
    }

    public void setPlayerCallback(PlayerCallback callback) {
        _playerCallback = callback;
    }

    protected void fireOnPlayListener() {
        if (_playerCallback != null) {
            _playerCallback.onPlayerPlay();
        }
    }

    protected void fireOnStopListener() {
        if (_playerCallback != null) {
            _playerCallback.onPlayerStop();
        }
    }

    protected void fireOnBufferListener() {
        if (_playerCallback != null) {
            _playerCallback.onPlayerBuffer();
        }
    }

    protected void fireOnErrorListener(String message, int what, int extra) {
        if (_playerCallback != null) {
            _playerCallback.onPlayerError(message, what, extra);
        }
    }
}
