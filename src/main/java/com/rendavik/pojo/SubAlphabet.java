/*
 * Gson-mapped entry of the subAlphabets list in Alphabet, holding its own id, an alphabetId, a
 * name, an audio file reference and raw time strings. All are strings and each is null when its
 * key is absent.
 */
package com.rendavik.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This is a pojo class for SubAlphabet of Master alphabet
 */

public class SubAlphabet implements Serializable
{
    @SerializedName("alphabetId")
    private String alphabetId;
    /**
     * The keys subalphabetId and subalphabetName use a lowercase a, and the JSON must match that
     * spelling.
     */
    @SerializedName("subalphabetId")
    private String subalphabetId;
    @SerializedName("subalphabetName")
    private String subalphabetName;
    @SerializedName("timeStamp")
    private String timeStamp;
    @SerializedName("createdDate")
    private String createdDate;
    /**
     * The only snake_case key in these records; the field and its accessors keep the underscore to
     * match it.
     */
    @SerializedName("audio_file")
    private String audio_file;

    public String getAudio_file() {
        return audio_file;
    }

    public void setAudio_file(String audio_file) {
        this.audio_file = audio_file;
    }

    public String getAlphabetId()
    {
        return alphabetId;
    }

    public void setAlphabetId(String alphabetId) {
        this.alphabetId = alphabetId;
    }

    public String getSubalphabetId() {
        return subalphabetId;
    }

    public void setSubalphabetId(String subalphabetId)
    {
        this.subalphabetId = subalphabetId;
    }

    public String getSubalphabetName() {
        return subalphabetName;
    }

    public void setSubalphabetName(String subalphabetName) {
        this.subalphabetName = subalphabetName;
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
