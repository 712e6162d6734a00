/*
 * Gson holder for the settings object inside SettingsResponse. The three values map to the JSON
 * keys of the same names and are boxed Integers, so a missing key leaves null and callers must
 * check for null before unboxing.
 */
package com.obmebex.rmfon.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Settings {

    @SerializedName("pcg")
    @Expose
    private Integer pcg;
    @SerializedName("pcr")
    @Expose
    private Integer pcr;
    @SerializedName("pcu")
    @Expose
    private Integer pcu;

    public Integer getPcg() {
        return pcg;
    }

    public Integer getPcr() {
        return pcr;
    }

    public Integer getPcu() {
        return pcu;
    }

    public void setPcg( Integer pcg ) {
        this.pcg = pcg;
    }

    public void setPcr( Integer pcr ) {
        this.pcr = pcr;
    }

    public void setPcu( Integer pcu ) {
        this.pcu = pcu;
    }
}
