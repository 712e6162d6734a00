/*
 * Background task that fills in missing cover bitmaps in the shared news table. Each cover is read
 * from the image cache or downloaded, then cached under its URL. Per-item connection errors leave
 * that item without a cover. doTask returns false only when another exception escapes the loop.
 */
package com.peldalin.asynctasks;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.peldalin.classes.RMFonApplication;
import com.peldalin.classes.RmfImagesCache;
import com.peldalin.dataobjects.News;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import pl.prilavel.maniarlib.diagnostic.RmfDiagnostic;
import pl.prilavel.maniarlib.exceptions.RmfMasakraException;
import pl.prilavel.maniarlib.exceptions.RmfNoConnectionException;
import pl.prilavel.maniarlib.internet.RmfInternetHelper;

public class NewsBitmapsTask extends RmfBaseTask
{	
	public NewsBitmapsTask(IRmfTask interface_)
	{
		super(interface_);
	}
		
	@Override
	protected Boolean doTask(Object object) 
	{		
		try {
			downloadImages();
		}
		catch(Exception ex) {
			RmfDiagnostic.Log("NewsBitmapsTask: ", ex);
			return false;
		}
		
		return true;
	}
	
	protected void downloadImages()
	{
		Hashtable<String, News> newsList = RMFonApplication.getData().getNews();
		Iterator<Map.Entry<String, News>> it = newsList.entrySet().iterator();
		while(it.hasNext()) {
			Map.Entry<String, News> pair = it.next();
			News item = pair.getValue();
			// Skips items that already have a cover, and items whose cover URL is null or empty.
			if(!item.hasCover() && !TextUtils.isEmpty(item.getCoverUrl())) {
				Bitmap bmp = null;
				try 
				{
					bmp = RmfImagesCache.getCachedBitmap(item.getCoverUrl());
					if (bmp == null) {
						bmp = RmfInternetHelper.downloadBitmap(item.getCoverUrl());
					}
				} 
				catch (RmfNoConnectionException e) {
					e.printStackTrace();
				} 
				catch (RmfMasakraException e) {
					e.printStackTrace();
				} 
				
				if(bmp != null) {
					item.setCover(bmp);
					// Bitmaps found in the cache are added again under the same URL.
					RmfImagesCache.addBitmap(item.getCoverUrl(), item.getCover());
				}
			}
		}
	}
	
}
