// Stand-in for Google Play services' Result: the outcome of a services call (nothing here reads it).
package com.google.android.gms.common.api;

public interface Result {
}
