// Stand-in for Play services' GooglePlayServicesNotAvailableException (com.google.android.gms.common), which no registry serves.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
