// Stand-in for Play services' exception (com.google.android.gms.common
// GooglePlayServicesRepairableException), which no registry serves as a plain jar.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
