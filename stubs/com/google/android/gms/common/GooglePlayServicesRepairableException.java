// Stand-in for Play services' GooglePlayServicesRepairableException (com.google.android.gms.common), which no registry serves.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
