// Stand-in for Google Mobile Ads' InitializationStatus: what a completed initialisation hands on.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
