// Stand-in for Google Play services' internal hr: a result item held by hl$b.
package com.google.android.gms.internal;

public class hr {
}
