// Stand-in for the Google Mobile Ads SDK (not served): Ad Manager request with custom targeting.
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

public class AdManagerAdRequest extends AdRequest {

    private AdManagerAdRequest() {
    }

    public static class Builder {

        private final AdManagerAdRequest _request = new AdManagerAdRequest();

        public Builder addCustomTargeting(String key, String value) {
            _request._targeting.put(key, value);
            return this;
        }

        public AdManagerAdRequest build() {
            return _request;
        }
    }
}
