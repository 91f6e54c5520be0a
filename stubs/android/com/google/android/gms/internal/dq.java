// Stand-in for Google Play services' internal dq: the parcel writer of hl$b.
package com.google.android.gms.internal;

import android.os.Parcel;

public class dq {

    /** Writes the version code; the Status and hr stand-ins carry no data. */
    static void a(hl$b value, Parcel parcel, int flags) {
        parcel.writeInt(value.c);
    }
}
