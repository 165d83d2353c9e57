/*
 * Process-wide singleton around LocationManager that answers with the newest fix it knows. Each
 * showLocation call checks every enabled provider's last known location, keeps the one with the
 * latest timestamp, and registers the listener so that later fixes overwrite the cached one.
 * removeLocationUpdatesListener stops those updates.
 */
package com.zk.ydbsforzjgs.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

// 定位
public class LocationUtils {

	private static LocationUtils instance;
	private LocationManager locationManager;
	private Location location;

	private final LocationListener listener = new LocationListener() {
		@Override
		public void onLocationChanged(Location l) {
			// Listener fixes replace the cache whatever their time.
			location = l;
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	private LocationUtils(Context context) {
		// Only the application context is kept, so the singleton never holds on to an Activity.
		locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public static synchronized LocationUtils getInstance(Context context) {
		if (instance == null) {
			instance = new LocationUtils(context);
		}
		return instance;
	}

	// 返回最近的位置，可能为 null
	@SuppressLint("MissingPermission")
	public Location showLocation() {
		try {
			for (String provider : locationManager.getProviders(true)) {
				Location l = locationManager.getLastKnownLocation(provider);
				// A cached fix is replaced only by a newer last-known one; e.g. a cached time of
				// 1000 against a last-known time of 900 keeps the cached fix.
				if (l != null && (location == null || l.getTime() > location.getTime())) {
					location = l;
				}
				// Asks for updates at most every 5000 ms or every 10 m of movement.
				locationManager.requestLocationUpdates(provider, 5000, 10, listener);
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return location;
	}

	public void removeLocationUpdatesListener() {
		locationManager.removeUpdates(listener);
	}
}
