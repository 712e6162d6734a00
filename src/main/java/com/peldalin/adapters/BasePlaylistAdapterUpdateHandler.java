/*
 * Handler that turns each message into a refresh of one row: the message's what field is the item
 * position passed to the scroll view's updateElement.
 */
package com.peldalin.adapters;

import android.os.Handler;
import android.os.Message;

import com.peldalin.views.RmfPlaylistScrollView;

public class BasePlaylistAdapterUpdateHandler extends Handler
{
	private RmfPlaylistScrollView _scroll;
	public BasePlaylistAdapterUpdateHandler(RmfPlaylistScrollView scroll)
	{
		super();
		_scroll = scroll;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		_scroll.updateElement(msg.what);
	}
}
