/*
 * Lets callers start background image loading on an adapter and set the handler for row updates.
 */
package com.peldalin.adapters;

public interface IBasePlaylistArrayAdaperUpdate
{
	void loadImages();
	void setUpdateHandler(BasePlaylistAdapterUpdateHandler handler);
}
