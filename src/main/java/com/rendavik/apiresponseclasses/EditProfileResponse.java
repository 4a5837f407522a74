/*
 * Adds the three values the profile edit returns to StatusResponse's status and message. Gson
 * fills them by the keys profileImage, isoCode and countryName, the same keys LoginDetails uses
 * for those values.
 */
package com.rendavik.apiresponseclasses;

import com.google.gson.annotations.SerializedName;

/**
 * editProfile reply: the stored profile image name and country.
 */
public class EditProfileResponse extends StatusResponse {

    @SerializedName("profileImage")
    private String profileImage;

    @SerializedName("isoCode")
    private String isoCode;

    @SerializedName("countryName")
    private String countryName;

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
