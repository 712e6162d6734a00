/*
 * Binds PlaylistItem objects to rows showing author, title, start time and a cover image, and
 * reuses recycled row views. The item whose order is 0 is highlighted. When background loading
 * finds no image for an item, it gets a bundled drawable chosen from its author text. The item
 * therefore always ends up with a bitmap and triggers a row update.
 */
package com.peldalin.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldalin.R;
import com.peldalin.classes.RMFonApplication;
import com.peldalin.dataobjects.PlaylistItem;
import com.peldalin.dataobjects.PlaylistItemBaseData;

import java.util.List;

public class PlaylistArrayAdapter extends BasePlaylistArrayAdapter<PlaylistItem> 
{
	public PlaylistArrayAdapter(Context context, int textViewResourceId, List<PlaylistItem> objects)
	{
        super(context, textViewResourceId, objects);
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		PlaylistItem item = getItem(position);
        LinearLayout mainView;
        
        // Without a recycled view, the row is inflated from the constructor's resource, which must
        // have a LinearLayout root.
        if(convertView == null) {
             LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
             mainView = (LinearLayout)inflater.inflate(_resource, parent, false);
        }
        else {
             mainView = (LinearLayout) convertView;
        }
        
        ImageView coverImage = mainView.findViewById(R.id.PlaylistCoverImage);
        TextView coverArtistText = mainView.findViewById(R.id.PlaylistCoverArtist);
        TextView coverTitleText = mainView.findViewById(R.id.PlaylistCoverTitle);
        TextView coverTimeText = mainView.findViewById(R.id.PlaylistCoverTime);
        
        coverArtistText.setText(item.getAuthor());
        coverTitleText.setText(item.getTitle());
        coverTimeText.setText(item.getStartTime());
        
        // Order 0 marks the highlighted row: it gets the playlist_current background and black
        // time text.
        if(item.getOrder() == 0) {
        	mainView.setBackgroundColor(getContext().getResources().getColor(R.color.playlist_current));
        	coverTimeText.setTextColor(getContext().getResources().getColor(android.R.color.black));
        }
        
        // Until the background loader sets a bitmap and the row is refreshed, the image view keeps
        // its current content.
        if(item.hasBitmap())
        	coverImage.setImageBitmap(item.getBitmap());
        		
        // The row's tag holds the bound item.
        mainView.setTag(item);
        
        return mainView;
	}
	
	@Override
	protected boolean setDefaultImage(PlaylistItemBaseData item)
	{
		PlaylistItem myItem = (PlaylistItem)item;
		// The check is case-sensitive: an author of " FAKTY RMF " gets plug_news, while "Fakty"
		// gets no_cd.
		if( myItem.getAuthor().trim().contains("FAKTY") ) {
			item.setBitmap(BitmapFactory.decodeResource(RMFonApplication.getContext().getResources(), R.drawable.plug_news));
		}
		else {
			item.setBitmap(BitmapFactory.decodeResource(RMFonApplication.getContext().getResources(), R.drawable.no_cd));
		}
		
		// Always true, so downloadImages sends a row update for every item whose image could not
		// be loaded.
		return true;
	}
}
