/*
 * Runs a forward geocoding lookup of an address string off the UI thread and delivers the
 * resulting Address list to a callback. The constructor fixes the geocoder, query and callback.
 * execute() runs doInBackground in the background, and onPostExecute passes its result on.
 */
package com.elritor.lib;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.List;

public class GeocoderTask extends AsyncTask<Void, Void, List<Address>> {
	public interface GeocodingCompletedCallback
	{
		public void onComplete(List<Address> locations);
	}
	
	private Geocoder _geocoder = null;
	private String _address;
	private GeocodingCompletedCallback _callback;
	
	public GeocoderTask(Geocoder geocoder, String address, GeocodingCompletedCallback callback)
	{
		_geocoder = geocoder;
		_address = address;
		_callback = callback;
	}
	
	@Override
	protected List<Address> doInBackground(Void... params) {
		List<Address> result;
		 
		try {
			// At most 10 matches are requested; any IO or runtime failure yields null, which the
			// callback must handle.
			result = _geocoder.getFromLocationName(_address, 10);
		} catch (IOException ex) {
			result = null;
			ex.printStackTrace();
		} catch (RuntimeException ex) {
			result = null;
			ex.printStackTrace();
		}
		
		return result;
	}
	
	@Override
	protected void onPostExecute(List<Address> locations) {
		// Invoke the callback on the UI thread
		_callback.onComplete(locations);
	}
}
