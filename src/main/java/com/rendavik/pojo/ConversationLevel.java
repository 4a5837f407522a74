/*
 * Gson-mapped conversation level holding ids, a lock status, two text fields, raw time strings and
 * the nested list of Sentence objects parsed from the sentences key. Gson fills each field from
 * the JSON key in its @SerializedName, and a missing key leaves its field null, the list included.
 * Because Sentence is also Serializable, a whole level with its sentences can travel through Java
 * serialization.
 */
package com.rendavik.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This is a pojo class for Conversation levels of Conversation Topic
 */

public class ConversationLevel implements Serializable
{

    /**
     * Uses the same lockStatus key and Integer type as APT and Sentence, and is null when the key
     * is absent.
     */
    @SerializedName("lockStatus")
    private Integer lockStatus;
    @SerializedName("conversationId")
    private String conversationId;
    @SerializedName("levelId")
    private String levelId;
    @SerializedName("timeStamp")
    private String timeStamp;
    @SerializedName("createdDate")
    private String createdDate;
    @SerializedName("conversationEngText")
    private String conversationEngText;
    @SerializedName("conversationArbText")
    private String conversationArbText;
    @SerializedName("sentences")
    private ArrayList<Sentence> sentences;

    public Integer getLockStatus()
    {
        return lockStatus;
    }

    public void setLockStatus(Integer lockStatus) {
        this.lockStatus = lockStatus;
    }

    public String getConversationId()
    {
        return conversationId;
    }

    public void setConversationId(String conversationId)
    {
        this.conversationId = conversationId;
    }

    public String getLevelId()
    {
        return levelId;
    }

    public void setLevelId(String levelId)
    {
        this.levelId = levelId;
    }

    public String getConversationEngText()
    {
        return conversationEngText;
    }

    public void setConversationEngText(String conversationEngText)
    {
        this.conversationEngText = conversationEngText;
    }

    public String getConversationArbText()
    {
        return conversationArbText;
    }

    public void setConversationArbText(String conversationArbText)
    {
        this.conversationArbText = conversationArbText;
    }

    public String getCreatedDate()
    {
        return createdDate;
    }

    public void setCreatedDate(String createdDate)
    {
        this.createdDate = createdDate;
    }

    public String getTimeStamp()
    {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp)
    {
        this.timeStamp = timeStamp;
    }

    /**
     * Returns the list instance held by this level, not a copy, so adding or removing sentences
     * through it changes this object.
     */
    public ArrayList<Sentence> getSentences()
    {
        return sentences;
    }

    public void setSentences(ArrayList<Sentence> sentences)
    {
        this.sentences = sentences;
    }

}
