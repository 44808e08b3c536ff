// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): called members only; no network.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    private boolean landscape;
    private boolean soundEnable;

    public static class Builder {
        private final KsVideoPlayConfig config = new KsVideoPlayConfig();

        public Builder showLandscape(boolean landscape) {
            config.landscape = landscape;
            return this;
        }

        public Builder videoSoundEnable(boolean enable) {
            config.soundEnable = enable;
            return this;
        }

        public KsVideoPlayConfig build() {
            return config;
        }
    }
}
