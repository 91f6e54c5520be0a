// Stand-in for Google Play services' Status: the status part of a Result (nothing here reads it).
package com.google.android.gms.common.api;

public final class Status implements Result {
}
