/*
 * Base for pull-parser readers of an XML string held from construction. parse() walks the document
 * and hands each start tag it meets to parseSection, which subclasses override. A section handler
 * can call parseNode, which advances to the section's end tag, runs an INodeParser for each item
 * start tag, and then calls afterParseNode. AbstractParser is a template for that per-item parser:
 * beforeParse, then a walk to the item's end tag that feeds start tags to nextElement, then
 * afterParse. All steps share one XmlPullParser, so where each helper leaves it decides where its
 * caller resumes.
 */
package com.peldalin.parsers;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import pl.prilavel.maniarlib.diagnostic.RmfDiagnostic;

public abstract class AbstractXmlHelper {
	protected String _xml;
	
	public AbstractXmlHelper(String xml){
		_xml = xml;
	}
	
	
	
	/**
	 * Any exception, including one thrown from a subclass's section or item handler, ends the
	 * walk; whatever the subclass stored before that point stays in its fields.
	 */
	public void parse(){
		XmlPullParser parser = Xml.newPullParser();
		try {
		      parser.setInput(new StringReader(this._xml));
		      int eventType;
		    	    eventType = parser.getEventType();
		    	    while (eventType != XmlPullParser.END_DOCUMENT) {
            if(eventType == XmlPullParser.START_TAG) {
            	String name = parser.getName();
		            	parseSection(parser, name);
          		}
          		// next() moves on from wherever parseSection left the parser, so a handler that
          		// consumes up to its end tag makes the walk resume after the section. Start tags
          		// nested in sections the handler ignores are visited here as well.
          		eventType = parser.next();
      		}    
          	
        } catch (Exception e) {
        	
        } 
	}
	
	/**
	 * Called on the section's start tag. Each next() that lands on an itemName start tag runs
	 * nodeParser once, so one parser instance handles every item in turn. The loop ends only on an
	 * end tag named nodeName.
	 */
	protected void parseNode(XmlPullParser parser, String nodeName, INodeParser nodeParser, String itemName) throws XmlPullParserException, IOException
	{
		Boolean parseStations = true;
	    do { 
	      int eventType = parser.next();
	      String name = parser.getName();
	      if(eventType == XmlPullParser.END_TAG) {
		      if(name != null){
		      if(name.equals(nodeName))
	          parseStations = false;
		      }
		  } else if(eventType == XmlPullParser.START_TAG) {
	        if(name.equals(itemName)){
	        	nodeParser.parse();
	        }
	      }
	    } while(parseStations != false);
	    afterParseNode(nodeName);
	}
	
	/** Called for every top-level start tag; subclasses parse the sections they know. **/
	protected void parseSection(XmlPullParser parser, String section) throws XmlPullParserException, IOException{
		
	}
	protected void afterParseNode(String nodeName){ }
	
	/**
	 * Expects the parser on an element's start tag. Returns the element's text and leaves the
	 * parser on its end tag. Returns an empty string when the next event isn't text: for an empty
	 * element the parser is then already on the end tag. After a logged error it returns whatever
	 * text was read by then.
	 */
	protected String readText(XmlPullParser parser) throws IOException, XmlPullParserException 
	{
	    String text = "";
		try{
		if (parser.next() == XmlPullParser.TEXT) {
		        text = parser.getText();
		        parser.nextTag();
		    }
		}catch(Exception ex){
			RmfDiagnostic.Log("AbstractXmlHelper.readText()", ex);
		}
		    return text;
	}
	
	public interface INodeParser{
		public void parse();
	}
	
	
	
	/**
	 * Non-static, so each instance belongs to a helper and its subclasses can write the helper's
	 * fields.
	 */
	public abstract class AbstractParser implements INodeParser{
		protected String _itemTag;
		protected XmlPullParser _parser;
		
		public AbstractParser(XmlPullParser parser, String itemTag){
			_parser = parser;
			_itemTag = itemTag;
		}
		
		
		/**
		 * afterParse runs even after the walk stops on a parse or I/O error, which is only
		 * printed, so it sees whatever fields were set before the failure.
		 */
		@Override
		public void parse(){
			beforeParse();
			try {
				startParse();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} 
			
			afterParse();
		}
		
		/**
		 * Default walk: called on the item's start tag, it moves on first, so that tag itself
		 * never reaches nextElement. Nested start tags do reach it. The loop stops on the end tag
		 * named _itemTag and leaves the parser there for parseNode.
		 */
		protected void startParse() throws XmlPullParserException, IOException
		{
			Boolean parseStations = true;
		    do { 
		      int eventType = _parser.next();
		      String name = _parser.getName();
		      if(eventType == XmlPullParser.END_TAG) {
			      if(name != null){
			      if(name.equals(_itemTag))
		          parseStations = false;
			      }
			  } else if(eventType == XmlPullParser.START_TAG) {
		        nextElement(name);
		      }
		    } while(parseStations != false);
		}
		
		public abstract void nextElement(String element) throws IOException, XmlPullParserException;
		public abstract void beforeParse();
		public abstract void afterParse();
		
		
	}
	
}
