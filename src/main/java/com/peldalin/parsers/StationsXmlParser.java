/*
 * Reads a stations document into a table of Station objects keyed by their integer id and a list
 * of Category objects. Only sections named stations and categories are acted on; parseNode
 * consumes each one, reusing one item parser for all of its items. StationParser takes everything
 * from the station tag's attributes. CategoryParser reads the category tag's attributes plus each
 * nested new element, which it registers with the application's DataCenter and collects for that
 * category. Call parse() before the getters; they return the live collections, which stay empty
 * until then.
 */
package com.peldalin.parsers;

import com.peldalin.classes.DataCenter;
import com.peldalin.classes.RMFonApplication;
import com.peldalin.dataobjects.Category;
import com.peldalin.dataobjects.News;
import com.peldalin.dataobjects.RmfHashtable;
import com.peldalin.dataobjects.Station;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class StationsXmlParser extends AbstractXmlHelper {
	private RmfHashtable _stations;
	private List<Category> _categories;
	
	
	public StationsXmlParser(String xml) {
		super(xml);
		_stations = new RmfHashtable();
		_categories = new ArrayList<Category>();
		
	}
	
	@Override
	protected void parseSection(XmlPullParser parser, String name) throws XmlPullParserException, IOException{
		if(name.equals("stations")){
			parseNode(parser, "stations", new StationParser(parser, "station"), "station");
		}else if(name.equals("categories")){
			parseNode(parser, "categories", new CategoryParser(parser, "category"), "category");
		}
	}
	
	public RmfHashtable getStations(){
		return _stations;
	}
	
	public List<Category> getCategories(){
		return _categories;
	}
	
	
	/**
	 * One instance serves every station of a section. Its fields are overwritten for each item, so
	 * a station without an attribute gets null for it rather than the previous station's value.
	 */
	class StationParser extends AbstractParser{
		
		String id;
		String station_name;
		String stream_aac;
		String stream_mp3;
		String similary;
		String pageId;
		
		
		public StationParser(XmlPullParser parser, String itemTag) {
			super(parser, itemTag);
		}

		@Override
		public void beforeParse() {
			
		}
		
		/**
		 * Replaces the default walk: the parser is already on the station start tag, so its
		 * attributes are read and the parser is not moved. Child elements of a station are then
		 * passed over by parseNode's loop, which ignores tags not named station.
		 */
		@Override
		protected void startParse() throws XmlPullParserException, IOException{
		      String name = _parser.getName();
		      nextElement(name);
		}

		@Override
		public void nextElement(String element) throws IOException, XmlPullParserException {
			if(element.equals("station")){
		        id = _parser.getAttributeValue(null, "id");
		        station_name = _parser.getAttributeValue(null, "name");
		        stream_aac = _parser.getAttributeValue(null, "stream_aac");
		        stream_mp3 = _parser.getAttributeValue(null, "stream_mp3");
		        similary = _parser.getAttributeValue(null, "similary");
		        pageId=_parser.getAttributeValue(null, "adv_id");
		      } 
		}

		@Override
		public void afterParse() {
			// The table is passed to the Station constructor and also receives the station, keyed
			// by getIntId().
			Station station = new Station(_stations, id, station_name);
			station.setAacUrl(stream_aac);
	        station.setMp3Url(stream_mp3);
	        station.setSimilary(similary);
	        station.setPageId(pageId);
	        _stations.put(station.getIntId(), station);
		}
		
	}
	/**
	 * One instance serves every category of a section. The attribute fields are overwritten at
	 * each category tag, while newsList is replaced after every category so each Category gets its
	 * own list. dataCenter is fetched once, when the instance is created.
	 */
	class CategoryParser extends AbstractParser{

		String id;
		String category_name;
		String english;
		String color;
		String stations;
		DataCenter dataCenter = RMFonApplication.getData();
		List<News> newsList = new ArrayList<News>();
		
		public CategoryParser(XmlPullParser parser, String itemTag) {
			super(parser, itemTag);
		}

		@Override
		public void beforeParse() {
			
		}
		/**
		 * eventType starts at 0 (START_DOCUMENT), so the first pass handles the current category
		 * start tag itself. Any named event other than an end tag goes to nextElement. The walk
		 * ends on the end tag named _itemTag, which parseNode then moves past.
		 */
		@Override
		protected void startParse() throws XmlPullParserException, IOException{
			Boolean parseStations = true;
			int eventType = 0;
			do{
				String name = _parser.getName();
				if(eventType == XmlPullParser.END_TAG)
				{
					if(name != null)
					{
						if(name.equals(_itemTag))
							parseStations = false;
					}
				}else
				{
					// Text and other unnamed events have a null name and are skipped.
					if(name != null)
					{
						nextElement(name);
					}
				}
				if(parseStations)
					eventType = _parser.next();
			}while(parseStations != false);
		}
		
		@Override
		public void nextElement(String element) throws IOException,XmlPullParserException 
		{
			// The category start tag itself reaches this branch on the walk's first pass, before
			// any of its children.
			if(element.equals("category")){
			   id = _parser.getAttributeValue(null, "id");
		       category_name = _parser.getAttributeValue(null, "name");
		       english = _parser.getAttributeValue(null, "english");
		       color = _parser.getAttributeValue(null, "bg_color");
		       stations = _parser.getAttributeValue(null, "stations");
		    }else if(element.equals("new")){
		    	String new_cover = _parser.getAttributeValue(null, "cover");
		        String new_track_id = _parser.getAttributeValue(null, "track_id");
		        String new_title = _parser.getAttributeValue(null, "title");
		        String new_artist= _parser.getAttributeValue(null, "artist");
		        String new_hook = _parser.getAttributeValue(null, "hook");
		        String new_stations = _parser.getAttributeValue(null, "stations");
		        News news = dataCenter.addNews(new_track_id, new_cover, new_title, new_artist, new_hook, new_stations);
		        newsList.add(news);
		    }
		}
		
		@Override
		public void afterParse() {
			// id must be a decimal integer. A missing or non-numeric id makes Integer.valueOf
			// throw NumberFormatException, which AbstractParser.parse does not catch; it reaches
			// the outer parse(), ending the whole walk.
			int iId = Integer.valueOf(id);
			Category category = new Category(iId, category_name, english, color, RMFonApplication.getData(), stations, newsList);
			_categories.add(category);
			// The next category gets a fresh list, so it doesn't add to the one just handed to
			// this Category.
			newsList = new ArrayList<News>();
		}
	}

}
