// Stand-in for the Google Mobile Ads SDK (not served): an ad request, it only carries its targeting.
package com.google.android.gms.ads;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {

    protected final Map<String, String> _targeting = new HashMap<>();

    protected AdRequest() {
    }

    @Override
    public String toString() {
        return "AdRequest" + _targeting;
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
