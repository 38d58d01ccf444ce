// Stand-in (stubs/) for the Facebook Audience Network SDK: what every ad offers.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();

    void loadAd();

    void destroy();
}
