// Stand-in for the GDT / YLH ad SDK (com.qq.e): called members only; no network.
package com.qq.e.ads.nativ;

public class ADSize {
    public ADSize(int width, int height) {
    }
}
