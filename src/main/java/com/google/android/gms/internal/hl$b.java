/*
 * A parcelable result that carries a status, a list of entries and a version code, and reports
 * that status through a.
 */
package com.google.android.gms.internal;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.List;

public class hl$b
  implements com.google.android.gms.common.api.Result, SafeParcelable
{
  public static final dq CREATOR = new dq();
  public List<hr> b;
  public Status a;
  final int c;
  
  hl$b(int versionCode, Status status, List<hr> results)
  {
    this.c = versionCode;
    this.a = status;
    this.b = results;
  }
  
  /**
   * Fixes the version code at 1 and leaves the status and list null until they are assigned.
   */
  public hl$b() {this.c = 1;}
  
  public Status a()
  {
    return this.a;
  }
  
  public int describeContents()
  {
    // Returning 0 reports no file descriptors among the parceled contents.
    return 0;
  }
  
  public void writeToParcel(Parcel parcel, int flags) {dq.a(this, parcel, flags);}
}
