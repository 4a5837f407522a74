/*
 * Groups one Level, whose lockStatus decides access, with the list of ConversationLevel entries
 * under it. Gson fills both by the keys level and conversationLevel, and a missing key leaves its
 * field null.
 */
package com.rendavik.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One conversation level with its conversations.
 */
public class Conversation implements Serializable {

    @SerializedName("level")
    private Level level;

    @SerializedName("conversationLevel")
    private ArrayList<ConversationLevel> conversationLevel;

    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public ArrayList<ConversationLevel> getConversationLevel() {
        return conversationLevel;
    }

    public void setConversationLevel(ArrayList<ConversationLevel> conversationLevel) {
        this.conversationLevel = conversationLevel;
    }
}
