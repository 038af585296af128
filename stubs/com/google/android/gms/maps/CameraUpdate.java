// Stand-in for the Google Maps API (not available here): one camera change, a new target or an
// absolute zoom.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {
	final LatLng target;
	final Float zoomTo;

	CameraUpdate(LatLng target, Float zoomTo) {
		this.target = target;
		this.zoomTo = zoomTo;
	}
}
