/*
 * Gson target for an account, shared by the login, signup and profile replies under different
 * keys. On login, userId, type, name, email, imageUrl, isoCode and countryName are copied into
 * shared preferences; profileImage is not. An empty or null countryName sends the user to country
 * selection after login.
 */
package com.rendavik.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An account as the server describes it, in the login, signup and getProfile replies.
 */
public class LoginDetails implements Serializable {

    /**
     * Kept as a String. After login the launcher treats any non-empty stored value as a logged-in
     * user on the next start.
     */
    @SerializedName("userId")
    private String userId;

    @SerializedName("name")
    private String name;

    @SerializedName("email")
    private String email;

    @SerializedName("type")
    private String type;

    @SerializedName("countryName")
    private String countryName;

    @SerializedName("isoCode")
    private String isoCode;

    /**
     * Read from its own key, separate from imageUrl; the login screen stores imageUrl under
     * "profile" and does not store this field.
     */
    @SerializedName("profileImage")
    private String profileImage;

    @SerializedName("imageUrl")
    private String imageUrl;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getIsoCode() {
        return isoCode;
    }

    public void setIsoCode(String isoCode) {
        this.isoCode = isoCode;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
