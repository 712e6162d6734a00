/*
 * Holds the common envelope of a JSON reply: a payload of type T under "data", plus status, status
 * detail and a status detail value, each mapped to its JSON key through Gson annotations.
 * Subclasses fix T. The status and status detail have setters, while data and the detail value can
 * only be read.
 */
package com.obmebex.rmfon.rodo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public abstract class BaseJsonData<T> {
    public T getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusDetail(String statusDetail) {
        this.status_detail = statusDetail;
    }

    public String getStatusDetail() {
        return status_detail;
    }

    public String getStatusDetailValue() {
        return status_detail_value;
    }

    @Expose
    @SerializedName("data")
    T data;

    @Expose
    @SerializedName("status")
    String status;

    @Expose
    @SerializedName("status_detail")
    String status_detail;

    @Expose
    @SerializedName("status_detail_value")
    String status_detail_value;

}
