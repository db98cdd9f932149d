package com.google.android.gms.ads;

/** Stand-in for the AdMob SDK's ad error: only a type here, since no placeholder ad fails. */
public class AdError {
}
