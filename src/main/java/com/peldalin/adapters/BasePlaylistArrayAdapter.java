/*
 * Base adapter for playlist rows whose images are fetched off the UI thread. loadImages starts a
 * plain background thread that walks the items. For each item without a bitmap it tries the image
 * cache, then the network, then setDefaultImage. Each item that gains a bitmap sends its position
 * to the update handler. setUpdateHandler has to be called before loadImages; otherwise the first
 * update throws inside the thread, the empty catch swallows it, and the loop stops.
 */
package com.peldalin.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ArrayAdapter;

import com.peldalin.classes.RmfImagesCache;
import com.peldalin.dataobjects.PlaylistItemBaseData;

import java.util.List;

import pl.prilavel.maniarlib.diagnostic.RmfDiagnostic;
import pl.prilavel.maniarlib.exceptions.RmfMasakraException;
import pl.prilavel.maniarlib.exceptions.RmfNoConnectionException;
import pl.prilavel.maniarlib.internet.RmfInternetHelper;

public abstract class BasePlaylistArrayAdapter<T> extends ArrayAdapter<T> implements IBasePlaylistArrayAdaperUpdate
{
	protected BasePlaylistAdapterUpdateHandler _updateHandler;
	protected Context	_context;
	protected int 		_resource;
	
	public BasePlaylistArrayAdapter(Context context, int textViewResourceId,List<T> objects)
    {
        super(context, textViewResourceId, objects);
        _resource = textViewResourceId;
        _context = context;
    }
	
	protected void runLoadImages()
	{
		// Any exception, including a failed cast or a null handler, ends the whole pass silently.
		new Thread(new Runnable()
		{
			public void run()
			{
				try {
					downloadImages();					
				}
				catch(Exception ex) {
				}
			}
			
		}).start();	
	}
	
	protected void downloadImages()
	{
		for(int ii = 0; ii < getCount(); ++ii) {
			// Every item must be a PlaylistItemBaseData, or the cast throws and the pass stops.
			PlaylistItemBaseData myItem = (PlaylistItemBaseData)getItem(ii);
			if(!myItem.hasBitmap()) {
				if(loadItemImage(myItem)) {
					sendUpdateMessage(ii);
				}
				else if (setDefaultImage(myItem)) {
					sendUpdateMessage(ii);
				}
			}
		}
	}

	protected Boolean loadItemImage(PlaylistItemBaseData item) {
		
		// The URL is dereferenced directly, so it must be non-null; an empty URL skips loading and
		// returns false.
		if(!item.hasBitmap() && !item.getImageUrl().equals("")) {			
			Bitmap bmp = null;
			try 
			{
				bmp = RmfImagesCache.getCachedBitmap(item.getImageUrl());
				
				// A cache miss falls through to a network download, which is not stored back in
				// the cache here.
				if (bmp == null) {
					bmp = RmfInternetHelper.downloadBitmap(item.getImageUrl());
				}
			} 
			catch (RmfNoConnectionException e) {
				e.printStackTrace();
			} 
			catch (RmfMasakraException e) {
				e.printStackTrace();
			} 
			catch(Exception ex) {
				RmfDiagnostic.Log(item.getImageUrl(), ex);
			}
			
			// Any caught failure leaves bmp null, so the method returns false and the caller may
			// try setDefaultImage.
			if(bmp != null) {
				item.setBitmap(bmp);
				return true;
			}
		}
				
		return false;		
	}
	
	public void loadImages() {
		runLoadImages();
	}
	
	public void setUpdateHandler(BasePlaylistAdapterUpdateHandler handler) {
		_updateHandler = handler;
	}
	
	protected void sendUpdateMessage(int pos) {
		_updateHandler.sendEmptyMessage(pos);
	}
	
	/**
	 * Returns false by default, so an item with no loadable image gets no row update unless a
	 * subclass overrides this.
	 */
	protected boolean setDefaultImage(PlaylistItemBaseData item) {
		return false;
	}
	
}
