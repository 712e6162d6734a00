/*
 * Renders each Station as a row with its name in a fixed typeface. The background colour comes
 * from the app's category list. Each call inflates a fresh layout into a new RelativeLayout
 * wrapper and ignores convertView.
 */
package com.peldalin.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldalin.R;
import com.peldalin.classes.RMFonApplication;
import com.peldalin.dataobjects.Category;
import com.peldalin.dataobjects.Station;

import java.util.List;

public class SimilaryStationArrayAdapter extends ArrayAdapter<Station> 
{
	private Context		_context;
	private int 		_resource;
	
	public SimilaryStationArrayAdapter(Context context, 
			int textViewResourceId, List<Station> objects)
    {
        super(context, textViewResourceId, objects);
        _resource = textViewResourceId;
        _context = context;
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Station station = getItem(position);
		RelativeLayout stationView = new RelativeLayout(getContext());
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the inflated layout becomes a child of the wrapper and
		// findViewById below searches it.
		inflater.inflate(_resource, stationView, true);
		
		TextView tvStation = stationView.findViewById(R.id.similary_stations_title);
		tvStation.setTypeface(RMFonApplication.getFont("NeoSansProRegular"));
		tvStation.setText(station.getName());
		
		// background colour cycles through the category colours
		List<Category> categories = RMFonApplication.getData().getCategories();
		int countCategories = categories.size();
		// The colour cycles by position: with 3 categories, position 4 uses category 1. An empty
		// category list makes the modulo throw ArithmeticException, and a colour string
		// Color.parseColor cannot read throws IllegalArgumentException.
		int colorPos = position % countCategories;
		int color = Color.parseColor(categories.get(colorPos).getColor());
		
		stationView.setBackgroundColor(color);
		
		return stationView;
	}
}
