// Stand-in for the Google Mobile Ads SDK (not served): banner size type, no ad is shown in any size.
package com.google.android.gms.ads;

public final class AdSize {
}
