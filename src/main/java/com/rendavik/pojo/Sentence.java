/*
 * Gson-mapped conversation sentence with ids, a lock status, two texts, two audio file references
 * and raw time strings, plus two fields that no @SerializedName binds: a numeric id and a
 * selection flag. Default Gson handles every non-transient field, so those two still use their
 * Java names as JSON keys. Serializable carries all of them, the selection flag included, through
 * Java serialization.
 */
package com.rendavik.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Sentence implements Serializable {

    @SerializedName("lockStatus")
    private Integer lockStatus;
    @SerializedName("sentenceId")
    private String sentenceId;
    @SerializedName("conversationId")
    private String conversationId;
    @SerializedName("timeStamp")
    private String timeStamp;
    @SerializedName("createdDate")
    private String createdDate;
    @SerializedName("sentenceEngText")
    private String sentenceEngText;
    @SerializedName("sentenceArbText")
    private String sentenceArbText;
    @SerializedName("sentenceEngAudioFile")
    private String sentenceEngAudioFile;
    @SerializedName("sentenceArbAudioFile")
    private String sentenceArbAudioFile;
    /**
     * An int with no initializer, so it stays 0 until setId is called or an id key appears in the
     * JSON.
     */
    private int id;
    /**
     * Starts false; Gson uses the implicit no-argument constructor, so this initializer also runs
     * on parsed instances.
     */
    private boolean isSelected =  false;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Integer getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(Integer lockStatus) { this.lockStatus = lockStatus; }

    public String getSentenceId() {
        return sentenceId;
    }

    public void setSentenceId(String sentenceId) {
        this.sentenceId = sentenceId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getSentenceEngText() {
        return sentenceEngText;
    }

    public void setSentenceEngText(String sentenceEngText) {
        this.sentenceEngText = sentenceEngText;
    }

    public String getSentenceArbText() {
        return sentenceArbText;
    }

    public void setSentenceArbText(String sentenceArbText) {
        this.sentenceArbText = sentenceArbText;
    }

    public String getSentenceEngAudioFile() {
        return sentenceEngAudioFile;
    }

    public void setSentenceEngAudioFile(String sentenceEngAudioFile) {
        this.sentenceEngAudioFile = sentenceEngAudioFile;
    }

    public String getSentenceArbAudioFile() {
        return sentenceArbAudioFile;
    }

    public void setSentenceArbAudioFile(String sentenceArbAudioFile) {
        this.sentenceArbAudioFile = sentenceArbAudioFile;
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

    /**
     * The getter is named isSelected() and the setter setSelected(), so bean tools see a property
     * called selected even though the field is named isSelected.
     */
    public boolean isSelected()
    {
        return isSelected;
    }

    public void setSelected(boolean selected)
    {
        isSelected = selected;
    }

}
