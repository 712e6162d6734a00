/*
 * Common fields for playlist entries: id, title, date, image URL and an optional downloaded
 * bitmap. The constructor sets each string to empty and the bitmap to null. The getters therefore
 * return non-null strings until a setter stores null.
 */
package com.peldalin.dataobjects;

import android.graphics.Bitmap;
import android.text.Html;

public abstract class PlaylistItemBaseData {
	protected String _id;
	protected String _title;
	protected String _date;
	protected String _imageUrl;

	protected Bitmap _bitmap;

	public PlaylistItemBaseData() {
		_id = "";
		_title = "";
		_date = "";
		_imageUrl = "";
		_bitmap = null;
	}

	public String getId() {
		return _id;
	}

	public void setId(String id) {
		this._id = id;
	}

	public String getTitle() {
		return _title;
	}

	/**
	 * The title is decoded as HTML, so entities and tags are resolved: "Rock &amp; Roll" becomes
	 * "Rock & Roll".
	 */
	public void setTitle(String title) {
		this._title = Html.fromHtml(title).toString();
	}

	public String getDate() {
		return _date;
	}

	public void setDate(String date) {
		this._date = date;
	}

	public String getImageUrl() {
		return _imageUrl;
	}

	public void setImageUrl(String image) {
		this._imageUrl = image;
	}

	/**
	 * Returns a boxed Boolean that is true once setBitmap has stored a non-null bitmap.
	 */
	public Boolean hasBitmap() {
		return _bitmap != null;
	}

	public void setBitmap(Bitmap bitmap) {
		_bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return _bitmap;
	}

	@Override
	public String toString() {
		// Gives the title as decoded by setTitle.
		return getTitle();
	}
}
