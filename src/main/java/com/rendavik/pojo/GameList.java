/*
 * Holds one question of a lesson as Gson reads it: game type, question id, name, question text,
 * answer and options. Every field is a String except the options list, so the game type is
 * compared as text such as "1", not as a number. Each Option carries a text, a file name and, for
 * game 1, a translated text. toString writes out every field.
 */
package com.rendavik.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One game of a lesson. gameId is the game type ("1" to "5"); questionId identifies the
 * question and is what gameSubmit and lessonSubmit post as gameId.
 */
public class GameList implements Serializable {

    @SerializedName("gameId")
    private String gameId;

    @SerializedName("questionId")
    private String questionId;

    @SerializedName("gameName")
    private String gameName;

    @SerializedName("question")
    private String question;

    @SerializedName("answer")
    private String answer;

    @SerializedName("options")
    private ArrayList<Option> options;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public ArrayList<Option> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<Option> options) {
        this.options = options;
    }

    @Override
    public String toString() {
        // Quotes each string field and writes options through ArrayList's toString. Option defines
        // no toString, so each option prints as its class name and hash code.
        return "GameList{gameId='" + gameId + "', questionId='" + questionId + "', gameName='" + gameName
                + "', question='" + question + "', answer='" + answer + "', options=" + options + '}';
    }
}
