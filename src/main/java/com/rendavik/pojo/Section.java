/*
 * Describes one vocabulary section: its id, name, image and lockStatus, which Gson reads under the
 * same key names. As in Level, lockStatus is an Integer that stays null when its key is missing.
 * It must be checked for null before any comparison with 1, because unboxing a null throws.
 */
package com.rendavik.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A vocabulary section. lockStatus 1 means free; any other value needs the subscription.
 */
public class Section implements Serializable {

    @SerializedName("sectionId")
    private String sectionId;

    @SerializedName("sectionName")
    private String sectionName;

    @SerializedName("sectionImage")
    private String sectionImage;

    @SerializedName("lockStatus")
    private Integer lockStatus;

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getSectionImage() {
        return sectionImage;
    }

    public void setSectionImage(String sectionImage) {
        this.sectionImage = sectionImage;
    }

    public Integer getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(Integer lockStatus) {
        this.lockStatus = lockStatus;
    }
}
