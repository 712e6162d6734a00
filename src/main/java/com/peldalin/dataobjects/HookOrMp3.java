/*
 * Adds a media URL, empty by default, to a multimedia object; News stores its hook URL here.
 */
package com.peldalin.dataobjects;

public abstract class HookOrMp3 extends MultimediaObject {

	protected String _mediaUrl = "";

	public String getMediaUrl() {
		return _mediaUrl;
	}

	public void setMediaUrl(String mediaUrl) {
		_mediaUrl = mediaUrl;
	}

}
