// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): called members only; no network.
package com.bytedance.sdk.openadsdk;

/** A loaded full-screen video; the app only keeps it. */
public class TTFullScreenVideoAd {
    TTFullScreenVideoAd() {
    }
}
