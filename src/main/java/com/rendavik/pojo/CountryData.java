package com.rendavik.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A country of the country list: its ISO code (the flag file name) and its name.
 */
public class CountryData implements Serializable {

    @SerializedName("iso")
    private String iso;

    @SerializedName("nameCountry")
    private String nameCountry;

    public String getIso() {
        return iso;
    }

    public void setIso(String iso) {
        this.iso = iso;
    }

    public String getNameCountry() {
        return nameCountry;
    }

    public void setNameCountry(String nameCountry) {
        this.nameCountry = nameCountry;
    }
}
