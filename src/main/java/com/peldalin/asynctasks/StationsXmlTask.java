package com.peldalin.asynctasks;

import android.os.SystemClock;

import com.obmebex.rmfon.helpers.DeviceHelper;
import com.peldalin.classes.DataCenter;
import com.peldalin.classes.RMFonApplication;
import com.peldalin.parsers.StationsXmlParser;

import pl.prilavel.maniarlib.diagnostic.RmfDiagnostic;
import pl.prilavel.maniarlib.internet.RmfInternetHelper;

/**
 * Downloads and parses the station list, replacing the stations and categories in DataCenter.
 */
public class StationsXmlTask extends RmfBaseTask
{	
	private long _startTime = 0;
	private long _minTime = 0;
	
	public StationsXmlTask(IRmfTask interface_)
	{
		super(interface_);
		
	}
	
	@Override
	protected Boolean doTask(Object object) 
	{	
		// The argument must be an Integer; a positive value is the minimum run time in ms. Zero or
		// less means no wait.
		if((Integer)object > 0)
		{
			_minTime = (Integer)object;
			_startTime = SystemClock.uptimeMillis();
		}
		
		try {
			String url = getStationsXmlUrl();
			String xml = RmfInternetHelper.downloadXml(url);
			return parseStationsXml(xml);
		}
		catch(Exception ex) {
			RmfDiagnostic.Log("StationsXmlTask: ", ex);
		}
		
		return false;
	}
	
	private boolean parseStationsXml(String xml)
	{
		StationsXmlParser parser = new StationsXmlParser(xml);
		parser.parse();
		
		DataCenter dc = RMFonApplication.getData();
		if(parser.getStations().size() != 0) {
			dc.setStations(parser.getStations());
			dc.setCategories(parser.getCategories());
		}
		
		// False when no stations were parsed; the shared lists then keep what they held.
		return parser.getStations().size() != 0;
	}
	
	private String getStationsXmlUrl()
	{
		String uniq = DeviceHelper.getDeviceId(RMFonApplication.getContext());
		// The device id is appended to the request path, which goes over https.
		return String.format("https://www.radio-stations.example/mobilev3/stations/RMFONANDROID/%s", uniq);
	}
	
	// keeps the task running for at least the requested minimum time
	@Override
	protected void afterDoTask(int result)
	{
		super.afterDoTask(result);
		long current = SystemClock.uptimeMillis();
		long diff = current - _startTime;
		if(diff < _minTime)
		{
			// For example, a minimum of 2000 ms and a 500 ms download give a 1500 ms sleep.
			long waitTime = _minTime - diff;
			try {
				Thread.sleep(waitTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
