/*
 * Reads the now-playing list from an XML string by collecting the id, artist and song attributes
 * of each "station" element.
 */
package com.peldalin.helpers;

import android.util.Xml;

import com.peldalin.classes.StationNowPlay;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

@Deprecated
public class XmlHelper
{
	public static List<StationNowPlay> parseStationsPlayXml(String rXml)
	{
        List<StationNowPlay> list = new ArrayList<StationNowPlay>(100);
		XmlPullParser xmlParser = Xml.newPullParser();
		
        try
        {
            xmlParser.setInput(new StringReader(rXml));
			         
            int eventType =	xmlParser.getEventType();

            // Elements with other names are passed over, so the nesting of "station" elements does
            // not matter.
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                if(eventType == XmlPullParser.START_TAG)
                {
                    if(xmlParser.getName().equals("station"))
                    {
                    	// An id that is missing or not a number throws here. The catch then ends
                    	// parsing, keeping the stations read before it.
                    	int id = Integer.parseInt(xmlParser.getAttributeValue(null, "id"));
                    	// A missing artist or song attribute is stored as null.
                    	String artist = xmlParser.getAttributeValue(null, "artist");
                    	String song = xmlParser.getAttributeValue(null, "song");
                    	
                    	StationNowPlay stationNow = new StationNowPlay(id, artist, song);
                    	list.add(stationNow);
                    }
                }
                xmlParser.next();
                
                eventType =	xmlParser.getEventType();
            }
        }
        catch(Exception e)
        {
        	
        }
		// After any exception, including a null input, the list is returned as far as it was
		// filled, possibly empty.
		return list;
	}
}
