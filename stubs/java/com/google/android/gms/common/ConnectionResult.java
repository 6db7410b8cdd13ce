/*
 * Stand-in for Google Play services' ConnectionResult (Play services cannot be had here). The
 * location stand-in never fails to connect, so this only names the type that the app's
 * OnConnectionFailedListener takes.
 */
package com.google.android.gms.common;

/**
 * Lacks the real class's error codes and resolution methods.
 */
public class ConnectionResult {
}
