/*
 * Stand-in for Google Play services' client interface and its callbacks (Play services cannot be
 * had here): the members that the app calls.
 */
package com.google.android.gms.common;

import android.os.Bundle;

public interface GooglePlayServicesClient {

	void connect();

	void disconnect();

	boolean isConnected();

	interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onDisconnected();
	}

	interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}
}
