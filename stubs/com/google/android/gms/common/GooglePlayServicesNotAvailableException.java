// Stand-in for Play services' exception (com.google.android.gms.common
// GooglePlayServicesNotAvailableException), which no registry serves as a plain jar.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
