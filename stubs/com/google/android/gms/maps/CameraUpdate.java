// Stand-in for the Google Maps API (not available here): one camera change, a new target, an
// absolute zoom or a zoom step.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {
	final LatLng target;
	final Float zoomTo;
	final float zoomBy;

	CameraUpdate(LatLng target, Float zoomTo, float zoomBy) {
		this.target = target;
		this.zoomTo = zoomTo;
		this.zoomBy = zoomBy;
	}
}
