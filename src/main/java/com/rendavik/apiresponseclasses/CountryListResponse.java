/*
 * Gson target for the country list reply, read by the keys status, message and countryList. Like
 * AllLessonResponse, it keeps its own Long status instead of extending StatusResponse's Integer
 * one. Each entry is a CountryData with an ISO code and a name; a missing key leaves the list
 * null.
 */
package com.rendavik.apiresponseclasses;

import com.google.gson.annotations.SerializedName;
import com.rendavik.pojo.CountryData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * countryList reply.
 */
public class CountryListResponse implements Serializable {

    @SerializedName("status")
    private Long status;

    @SerializedName("message")
    private String message;

    @SerializedName("countryList")
    private ArrayList<CountryData> countryList;

    public Long getStatus() {
        return status;
    }

    public void setStatus(Long status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<CountryData> getCountryList() {
        return countryList;
    }

    public void setCountryList(ArrayList<CountryData> countryList) {
        this.countryList = countryList;
    }
}
