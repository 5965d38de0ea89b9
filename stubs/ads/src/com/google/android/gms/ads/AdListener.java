// Stand-in for the ad service's AdListener (stubs/ads): the callbacks the app overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
