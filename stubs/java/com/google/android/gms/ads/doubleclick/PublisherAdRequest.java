// Stand-in for the Google Mobile Ads SDK 19.x (not served): publisher request with custom targeting.
package com.google.android.gms.ads.doubleclick;

import java.util.HashMap;
import java.util.Map;

public class PublisherAdRequest {

    private final Map<String, String> _targeting = new HashMap<>();

    private PublisherAdRequest() {
    }

    @Override
    public String toString() {
        return "PublisherAdRequest" + _targeting;
    }

    public static class Builder {

        private final PublisherAdRequest _request = new PublisherAdRequest();

        public Builder addCustomTargeting(String key, String value) {
            _request._targeting.put(key, value);
            return this;
        }

        public PublisherAdRequest build() {
            return _request;
        }
    }
}
