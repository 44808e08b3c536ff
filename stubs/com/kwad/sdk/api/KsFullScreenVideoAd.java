// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): called members only; no network.
package com.kwad.sdk.api;

public class KsFullScreenVideoAd {
    KsFullScreenVideoAd() {
    }

    /** A loaded ad stays playable in the stand-in: nothing here plays it. */
    public boolean isAdEnable() {
        return true;
    }
}
