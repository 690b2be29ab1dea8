// Stand-in for the AdPopcorn SSP SDK (not the real one).
package com.igaworks.ssp;

public class AdPopcornSSPUserProperties {
    public static class Builder {
        public Builder language(String language) {
            return this;
        }

        public Builder country(String country) {
            return this;
        }

        public AdPopcornSSPUserProperties build() {
            return new AdPopcornSSPUserProperties();
        }
    }
}
