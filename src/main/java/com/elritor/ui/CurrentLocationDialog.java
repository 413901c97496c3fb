package com.elritor.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elritor.kortrans.R;
import com.elritor.kortranslib.DecimalDegreeCoordinate;

/**
 * Listens to both GPS and network fixes, displays the best fix so far, and hands it to the
 * listener when OK is pressed.
 */
public class CurrentLocationDialog extends Dialog {
	public interface CurrentLocationListener {
		public void setLocation(DecimalDegreeCoordinate ddc);
	}

	// Time difference after which a fix counts as significantly newer or older
	private static final int DELTA_MINUTES = 1 * 60 * 1000;

	LocationManager locationManager;

	boolean is_gps_enabled = false;

	TextView tv_location;
	TextView tv_accuracy;

	Button btn_ok;
	Button btn_cancel;

	Location currentLocation = null;
	DecimalDegreeCoordinate ddcCurrentLocation = new DecimalDegreeCoordinate();

	LocationListener bestLocationListener = new LocationListener() {

		// Called when a new location is found by the GPS or network location provider.
		public void onLocationChanged(Location location) {
			// Both providers deliver to this same listener object, so locking on it serializes
			// their updates.
			synchronized (this) {

				if (isBetterLocation(location, currentLocation)) {
					currentLocation = location;

					// A single coordinate instance is updated in place, and that same object is
					// what OK passes to the listener.
					ddcCurrentLocation.Update(currentLocation);

					tv_accuracy.setText(Float.toString(currentLocation
							.getAccuracy()));

					tv_location.setText(ddcCurrentLocation.toString(true));
				}
			}
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onProviderDisabled(String provider) {
		}
	};
	private CurrentLocationListener locationListener = null;

	public CurrentLocationDialog(Context context, CurrentLocationListener cll) {
		super(context);
		locationListener = cll;
	}

	/**
	 * One removeUpdates call stops both provider subscriptions because they share one listener. It
	 * needs locationManager, which is set in onCreate.
	 */
	@Override
	protected void onStop() {
		super.onStop();

		locationManager.removeUpdates(bestLocationListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_current_location);

		tv_location = (TextView) findViewById(R.id.dlg_cur_loc_tv_location);
		tv_accuracy = (TextView) findViewById(R.id.dlg_cur_loc_tv_accuracy);
		btn_ok = (Button) findViewById(R.id.dlg_cur_loc_btn_ok);
		btn_cancel = (Button) findViewById(R.id.dlg_cur_loc_btn_cancel);

		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Pressing OK before any fix has arrived just closes the dialog without calling
				// the listener.
				if (locationListener != null && currentLocation != null) {
					locationListener.setLocation(ddcCurrentLocation);
				}
				dismiss();
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		setTitle("Coğrafi Konum Seçici");

		locationManager = (LocationManager) getContext().getSystemService(
				Context.LOCATION_SERVICE);

		is_gps_enabled = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);

		// When GPS is off, no updates are requested at all, not even from the network provider.
		// The alert's only button also closes this dialog.
		if (!is_gps_enabled) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setMessage(
					"GPS özelliği kapalı. Lütfen cihazınızın GPS özelliğini aktive ediniz.")
					.setCancelable(false).setTitle("GPS'i Açınız")
					.setIcon(R.drawable.notification_error);

			builder.setNegativeButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dismiss();
						}
					});

			builder.show();
		} else {
			// Register to receive updates from the GPS provider
			locationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, 0, 0, bestLocationListener);

			// Ensures that the application will still receive location updates
			// from the Network provider (i.e. if the user gets inside a
			// building
			// and certain location strategies such as GPS are therefore
			// unavailable)
			locationManager
					.requestLocationUpdates(
							LocationManager.NETWORK_PROVIDER,
							0, 0, bestLocationListener);
		}
	}

	/**
	 * Determines whether one Location reading is better than the current
	 * Location fix
	 * 
	 * @param location
	 *            The new Location that you want to evaluate
	 * @param currentBestLocation
	 *            The current Location fix, to which you want to compare the new
	 *            one
	 */
	protected boolean isBetterLocation(Location location,
			Location currentBestLocation) {
		boolean ret;

		if (currentBestLocation == null) {
			// A new location is always better than no location
			ret = true;
		} else {

			// Check if the new location is newer in time.
			long timeDelta = location.getTime() - currentBestLocation.getTime();
			// Fix times are in milliseconds, so DELTA_MINUTES is 60,000 ms. For example, a delta
			// of 90,000 counts as significantly newer whatever the accuracy.
			boolean isSignificantlyNewer = timeDelta > DELTA_MINUTES;
			boolean isSignificantlyOlder = timeDelta < -DELTA_MINUTES;
			boolean isNewer = timeDelta > 0;

			// If it's been more than one minute since the current location,
			// use the new location
			// because the user has likely moved
			if (isSignificantlyNewer) {
				ret = true;
			}
			// If the new location is more than one minute older, it must be
			// worse
			else if (isSignificantlyOlder) {
				ret = false;
			} else {
				// Check if the new location is more accurate. Greater than 0
				// means the new location is less accurate.
				int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation
						.getAccuracy());
				// Accuracy is a radius, so smaller is better. The delta is truncated to int, so
				// 10.6 m against 10.0 m gives 0 and counts as neither better nor worse.
				boolean isLessAccurate = accuracyDelta > 0;
				boolean isMoreAccurate = accuracyDelta < 0;
				// For example, a new fix at 250 m against a current one at 30 m gives 220, which
				// is significantly less accurate.
				boolean isSignificantlyLessAccurate = accuracyDelta > 200;

				// Check if the old and new location are from the same provider
				boolean isFromSameProvider = isSameProvider(
						location.getProvider(),
						currentBestLocation.getProvider());

				// Inside the one-minute window the checks run in order. A more accurate fix always
				// wins. Otherwise a newer fix wins if it is not less accurate, or if it is at most
				// 200 m worse and comes from the same provider.
				if (isMoreAccurate) {
					ret = true;
				} else if (isNewer && !isLessAccurate) {
					ret = true;
				} else if (isNewer && !isSignificantlyLessAccurate
						&& isFromSameProvider) {
					ret = true;
				} else {
					ret = false;
				}
			}
		}
		return ret;
	}

	/** Checks whether two providers are the same */
	private boolean isSameProvider(String provider1, String provider2) {
		// Two null providers count as the same provider.
		if (provider1 == null) {
			return provider2 == null;
		}
		return provider1.equals(provider2);
	}

}
