package com.google.android.gms.ads;

/** Stand-in for the AdMob SDK's load error: only a type here, since placeholder loads never fail. */
public class LoadAdError extends AdError {
}
