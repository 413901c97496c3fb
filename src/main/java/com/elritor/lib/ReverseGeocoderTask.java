/*
 * Looks up an address for a latitude and longitude off the UI thread and passes a one-line
 * description of it to a callback when done. Only the first match is used, and its address lines
 * are joined into a single string.
 */
package com.elritor.lib;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.List;

public class ReverseGeocoderTask extends AsyncTask<Void, Void, String> {
	public interface ReverseGeocodingCompletedCallback
	{
		public void onComplete(String locationDescription);
	}
	
	private Geocoder _geocoder = null;
	private double _lat, _lon;
	private ReverseGeocodingCompletedCallback _callback;
	
	public ReverseGeocoderTask(Geocoder geocoder, double lat, double lon, ReverseGeocodingCompletedCallback callback)
	{
		_geocoder = geocoder;
		_lat = lat;
		_lon = lon;
		_callback = callback;
	}
	
	@Override
	protected String doInBackground(Void... params) {
		// Stays empty when there is no match or the lookup throws, so the callback gets an empty
		// string rather than null.
		String result = "";
		try {
			List<Address> results = _geocoder.getFromLocation(_lat, _lon, 1);
			if (results.size() > 0) {
				StringBuilder sbRet = new StringBuilder();
				Address adr = results.get(0);
				int maxLine = adr.getMaxAddressLineIndex();
				
				for(int i = 0 ; i <= maxLine ; i++) {
					sbRet.append(adr.getAddressLine(i));
					sbRet.append(" ");
				}
				
				result = sbRet.toString().trim();
			}
		} catch (IOException ex) {
			result = "";
			ex.printStackTrace();
		} catch (RuntimeException ex) {
			result = "";
			ex.printStackTrace();
		}
		
		return result;	
	}
	
	@Override
	protected void onPostExecute(String location) {
		_callback.onComplete(location);
	}
}
