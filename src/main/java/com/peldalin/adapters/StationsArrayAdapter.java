/*
 * Renders a mixed list of Station and News objects, each with its own row layout. Station rows
 * show name, now-playing artist and song on a fixed background colour. News rows show artist,
 * title and an optional cover. When no recycled view is given, the row is inflated from the
 * resource matching the item's type. The item is stored in the row's tag.
 */
package com.peldalin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldalin.R;
import com.peldalin.classes.RMFonApplication;
import com.peldalin.dataobjects.News;
import com.peldalin.dataobjects.Station;

import java.util.List;

public class StationsArrayAdapter extends BaseArrayAdapter<Object>
{	
	/**
	 * Layout resource for News rows; Station rows use the base class's _resource.
	 */
	private int _newsResource;
	/**
	 * Colour int applied as background to Station rows only.
	 */
	private int _color;
		
	public StationsArrayAdapter(Context context, int textViewResourceId,List<Object> objects, int newsResId, int color)
    {
        super(context, textViewResourceId, objects);
        _newsResource = newsResId;
        _color = color;
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		 FrameLayout mainView = null;
		 Object object = getItem(position);
         
		 // An item that is neither Station nor News leaves mainView null, and null is returned.
		 if(convertView == null) {
              LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
              if(object instanceof Station) {
            	  mainView = (FrameLayout)inflater.inflate(_resource, parent, false);
              }
              else if(object instanceof News){
            	  mainView = (FrameLayout)inflater.inflate(_newsResource, parent, false);
              }
         }
		 else {
        	 // A recycled view is reused as is, which requires it to be a FrameLayout produced by
        	 // this adapter.
        	 mainView = (FrameLayout) convertView;
         }
		 
		 if(object instanceof Station) {
			 Station station = (Station)object;
			 
			 TextView txName = mainView.findViewById(R.id.StationNameCoverText);
			 txName.setTypeface(RMFonApplication.getFont("NeoSansProRegular"));
			 txName.setText(station.getName());
			 
			 TextView txArtist = mainView.findViewById(R.id.StationArtistCoverText);
			 txArtist.setTypeface(RMFonApplication.getFont("NeoSansProBold"));
			 txArtist.setText(station.getNowPlayArtist());
			 
			 TextView txTitle = mainView.findViewById(R.id.StationTitleCoverText);
			 txTitle.setTypeface(RMFonApplication.getFont("NeoSansProRegular"));
			 txTitle.setText(station.getNowPlaySong());
			 
			 mainView.setBackgroundColor(_color);
			 mainView.setTag(station);
		 }
		 else if(object instanceof News) {
			 News news = (News)object;
			 
			 TextView txArtist = mainView.findViewById(R.id.NewsArtistCoverText);
			 txArtist.setTypeface(RMFonApplication.getFont("NeoSansProBold"));
			 txArtist.setText(news.getArtist());
			 
			 TextView txTitle = mainView.findViewById(R.id.NewsTitleCoverText);
			 txTitle.setTypeface(RMFonApplication.getFont("NeoSansProRegular"));
			 txTitle.setText(news.getTitle());
			
			 ImageView cover = mainView.findViewById(R.id.NewsDiscCoverImage);
			 // Without a cover, the image view keeps whatever it already shows.
			 if(news.hasCover())
				 cover.setImageBitmap(news.getCover());
			 
			 mainView.setTag(news);
		 }
        
		 return mainView;
	}
}
