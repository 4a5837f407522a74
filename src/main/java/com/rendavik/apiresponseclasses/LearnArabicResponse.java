/*
 * Gson target for the combined learning content reply: three lists beside the inherited status and
 * message. alphabetsList holds Alphabet entries and vocabulary holds Vocabulary entries.
 * conversations holds Conversation entries, each a level together with its conversations. A list
 * whose key is missing stays null rather than empty.
 */
package com.rendavik.apiresponseclasses;

import com.google.gson.annotations.SerializedName;
import com.rendavik.pojo.Alphabet;
import com.rendavik.pojo.Conversation;
import com.rendavik.pojo.Vocabulary;

import java.util.ArrayList;

/**
 * alpha_voca_conv_List reply: the alphabet, vocabulary and conversation content.
 */
public class LearnArabicResponse extends StatusResponse {

    @SerializedName("alphabetsList")
    private ArrayList<Alphabet> alphabetsList;

    @SerializedName("vocabulary")
    private ArrayList<Vocabulary> vocabulary;

    @SerializedName("conversations")
    private ArrayList<Conversation> conversations;

    public ArrayList<Alphabet> getAlphabetsList() {
        return alphabetsList;
    }

    public void setAlphabetsList(ArrayList<Alphabet> alphabetsList) {
        this.alphabetsList = alphabetsList;
    }

    public ArrayList<Vocabulary> getVocabulary() {
        return vocabulary;
    }

    public void setVocabulary(ArrayList<Vocabulary> vocabulary) {
        this.vocabulary = vocabulary;
    }

    public ArrayList<Conversation> getConversations() {
        return conversations;
    }

    public void setConversations(ArrayList<Conversation> conversations) {
        this.conversations = conversations;
    }
}
