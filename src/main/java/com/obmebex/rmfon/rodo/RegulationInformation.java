/*
 * Holds one block of information text with its numeric id, read from the "id" and "content" JSON
 * keys.
 */
package com.obmebex.rmfon.rodo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class RegulationInformation {
    @Expose
    @SerializedName("id")
    public
    int id;

    @Expose
    @SerializedName("content")
    public
    String content;
}
