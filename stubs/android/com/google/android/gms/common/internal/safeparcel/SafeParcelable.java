// Stand-in for Google Play services' SafeParcelable: a Parcelable written by the services' own writer.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcelable;

public interface SafeParcelable extends Parcelable {
}
