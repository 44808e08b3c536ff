// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): called members only; no network.
package com.kwad.sdk.api;

public class KsScene {

    public static class Builder {
        public Builder(long posId) {
        }

        public KsScene build() {
            return new KsScene();
        }
    }
}
