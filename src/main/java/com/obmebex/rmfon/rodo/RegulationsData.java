/*
 * Groups the regulation list and one information block from a JSON reply. regulations stays null
 * until it is set.
 */
package com.obmebex.rmfon.rodo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class RegulationsData {

    @Expose
    @SerializedName("regulations")
    public List<Regulation> regulations = null;

    @Expose
    @SerializedName("information")
    public RegulationInformation information;

}
