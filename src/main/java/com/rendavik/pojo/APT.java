/*
 * Gson-mapped record for one APT entry: three text fields, two audio file references, an image
 * reference, a section id, a lock status and two time strings. Each field binds to the JSON key
 * named in its @SerializedName, so the payload must match the key strings, not the Java names.
 * Being Serializable lets a parsed instance pass through Java serialization whole. Every field is
 * a reference type, so a key missing from the JSON leaves its field null.
 */
package com.rendavik.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This is a pojo class for APT
 */

public class APT implements Serializable{

    /**
     * Boxed Integer that is null when the key is absent; unboxing it to int then throws
     * NullPointerException.
     */
    @SerializedName("lockStatus")
    private Integer lockStatus;
    @SerializedName("aptId")
    private String aptId;
    /**
     * Both time fields are kept as raw strings, with no parsing or format check in this class.
     */
    @SerializedName("timeStamp")
    private String timeStamp;
    @SerializedName("createdDate")
    private String createdDate;
    @SerializedName("aptEngArbText")
    private String aptEngArbText;
    @SerializedName("aptArbText")
    private String aptArbText;
    @SerializedName("aptEngText")
    private String aptEngText;
    @SerializedName("aptArbAudioFile")
    private String aptArbAudioFile;
    @SerializedName("aptEngAudioFile")
    private String aptEngAudioFile;
    @SerializedName("aptImage")
    private String aptImage;
    @SerializedName("sectionId")
    private String sectionId;

    public Integer getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(Integer lockStatus) {
        this.lockStatus = lockStatus;
    }

    public String getAptImage() {
        return aptImage;
    }

    public void setAptImage(String aptImage) {
        this.aptImage = aptImage;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getAptId() {
        return aptId;
    }

    public void setAptId(String aptId) {
        this.aptId = aptId;
    }

    public String getAptEngText() {
        return aptEngText;
    }

    public void setAptEngText(String aptEngText) {
        this.aptEngText = aptEngText;
    }

    public String getAptEngAudioFile() {
        return aptEngAudioFile;
    }

    public void setAptEngAudioFile(String aptEngAudioFile) {
        this.aptEngAudioFile = aptEngAudioFile;
    }

    public String getAptEngArbText() {
        return aptEngArbText;
    }

    public void setAptEngArbText(String aptEngArbText) {
        this.aptEngArbText = aptEngArbText;
    }

    public String getAptArbText() {
        return aptArbText;
    }

    public void setAptArbText(String aptArbText) {
        this.aptArbText = aptArbText;
    }

    public String getAptArbAudioFile() {
        return aptArbAudioFile;
    }

    public void setAptArbAudioFile(String aptArbAudioFile) {
        this.aptArbAudioFile = aptArbAudioFile;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

}
