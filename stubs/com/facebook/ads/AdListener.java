// Stand-in (stubs/) for the Facebook Audience Network SDK: load callbacks.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);
}
