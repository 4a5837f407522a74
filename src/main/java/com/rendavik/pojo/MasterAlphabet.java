/*
 * Holds the id, the name and the audio file name of one letter, which Gson reads by the keys
 * alphabetId, alphabetName and audioFile. All three are strings, and each stays null when its key
 * is missing from the reply.
 */
package com.rendavik.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The letter itself in an Alphabet entry, with the name of its audio file.
 */
public class MasterAlphabet implements Serializable {

    @SerializedName("alphabetId")
    private String alphabetId;

    @SerializedName("alphabetName")
    private String alphabetName;

    @SerializedName("audioFile")
    private String audioFile;

    public String getAlphabetId() {
        return alphabetId;
    }

    public void setAlphabetId(String alphabetId) {
        this.alphabetId = alphabetId;
    }

    public String getAlphabetName() {
        return alphabetName;
    }

    public void setAlphabetName(String alphabetName) {
        this.alphabetName = alphabetName;
    }

    public String getAudioFile() {
        return audioFile;
    }

    public void setAudioFile(String audioFile) {
        this.audioFile = audioFile;
    }
}
