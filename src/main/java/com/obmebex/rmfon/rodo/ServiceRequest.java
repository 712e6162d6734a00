package com.obmebex.rmfon.rodo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * JSON body of getRegulations and updRegulations: the device, and for updRegulations the
 * regulations with the user's confirm_status.
 */
public class ServiceRequest {

    @Expose
    @SerializedName("device_id")
    public String deviceId;

    @Expose
    @SerializedName("regulations")
    public List<Regulation> regulations;

    public ServiceRequest(String deviceId) {
        this(deviceId, null);
    }

    public ServiceRequest(String deviceId, List<Regulation> regulations) {
        this.deviceId = deviceId;
        this.regulations = regulations;
    }
}
