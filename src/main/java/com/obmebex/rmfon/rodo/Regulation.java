/*
 * Plain data for one regulation as received in JSON and carried in Parcels, with each public field
 * mapped to its snake_case JSON key.
 */
package com.obmebex.rmfon.rodo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class Regulation {
    @Expose
    @SerializedName("is_required")
    public Boolean isRequired;

    @Expose
    @SerializedName("url_name")
    public String url_name;

    @Expose
    @SerializedName("regulation_id")
    public Integer regulationId;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("description")
    public String description;

    @Expose
    @SerializedName("is_ads")
    public Boolean isAds;

    /**
     * Starts as false, so an instance built without this key reads as unconfirmed.
     */
    @Expose
    @SerializedName("confirm_status")
    public Boolean confirmStatus = false;

    @Expose
    @SerializedName("url")
    public String url;
}
