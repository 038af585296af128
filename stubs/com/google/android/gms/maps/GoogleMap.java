// Stand-in for the Google Maps API (not available here): draws nothing, and keeps what the screen
// asked of the map (markers, camera target and zoom) for a run to read.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	LatLng cameraTarget;
	float zoom = 2;
	boolean myLocationEnabled;

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void moveCamera(CameraUpdate update) {
		if (update.target != null)
			cameraTarget = update.target;
		if (update.zoomTo != null)
			zoom = update.zoomTo;
	}

	public void animateCamera(CameraUpdate update) {
		// Jumps at once; the real map animates over time.
		moveCamera(update);
	}

	public void clear() {
		markers.clear();
	}

	public void addMarker(MarkerOptions options) {
		markers.add(options);
	}

	public List<MarkerOptions> getMarkers() {
		return markers;
	}

	public LatLng getCameraTarget() {
		return cameraTarget;
	}

	public float getZoom() {
		return zoom;
	}
}
