/*
 * Body returned by getSettings: a result string and a nested Settings. Gson fills both private
 * fields by their @SerializedName keys, and either stays null when its key is absent.
 */
package com.obmebex.rmfon.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SettingsResponse {

    @SerializedName("result")
    @Expose
    private String result;
    @SerializedName("settings")
    @Expose
    private Settings settings;

    public String getResult() {
        return result;
    }

    public Settings getSettings() {
        return settings;
    }

    public void setResult( String result ) {
        this.result = result;
    }

    public void setSettings( Settings settings ) {
        this.settings = settings;
    }

}
