// Stand-in for the GDT / YLH ad SDK (com.qq.e): called members only; no network.
package com.qq.e.ads.nativ;

public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();
}
