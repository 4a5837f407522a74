package com.rendavik.apiresponseclasses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * editProfile reply: the stored profile image name and country.
 */
public class EditProfileResponse implements Serializable {

    @SerializedName("status")
    private Integer status;

    @SerializedName("message")
    private String message;

    @SerializedName("profileImage")
    private String profileImage;

    @SerializedName("isoCode")
    private String isoCode;

    @SerializedName("countryName")
    private String countryName;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getIsoCode() {
        return isoCode;
    }

    public void setIsoCode(String isoCode) {
        this.isoCode = isoCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }
}
