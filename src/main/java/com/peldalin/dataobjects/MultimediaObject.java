/*
 * Observable playback state shared by media objects: playing and buffering flags, duration,
 * progress and whether a preroll should play. None of these setters call checkChange, so changing
 * these values sends no notification on its own.
 */
package com.peldalin.dataobjects;

import com.peldalin.classes.RmfObservable;

public class MultimediaObject extends RmfObservable {

	/**
	 * Boxed Booleans: storing null makes isPlaying or isBuffering return null, and unboxing that
	 * in a condition throws NullPointerException.
	 */
	protected Boolean _playing = false;
	protected Boolean _buffering = false;
	protected int _duration = 0;
	protected int _progress = 0;
	protected boolean _playPreroll;


	public void setPlaying(Boolean playing) {
		_playing = playing;
	}

	public Boolean isPlaying() {
		return _playing;
	}

	public void setBuffering(Boolean buffering) {
		_buffering = buffering;
	}

	public Boolean isBuffering() {
		return _buffering;
	}

	public int getDuration() {
		return _duration;
	}

	public void setDuration(int duration) {
		_duration = duration;
	}

	public int getProgress() {
		return _progress;
	}

	public void setProgress(int progress) {
		_progress = progress;
	}

	public void setPlayPreroll(boolean preroll) {
		_playPreroll = preroll;
	}

	public boolean getPlayPreroll() {
		return _playPreroll;
	}
	

}
