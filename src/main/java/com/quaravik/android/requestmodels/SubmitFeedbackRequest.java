/*
 * Gson body for a feedback message. The outer request only holds the Message, whose fields are
 * filled through setters on a Message built from that request; Gson then writes both levels.
 */
package com.quaravik.android.requestmodels;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a feedback message: {"message":{"name","email","description","topic"}}.
 */
public class SubmitFeedbackRequest {

    /**
     * Null until setMessage is called, in which case Gson writes the request as {}.
     */
    @SerializedName("message")
    private Message message;

    public void setMessage(Message message) {
        this.message = message;
    }

    /**
     * Inner class, created through the request (request.new Message()).
     */
    public class Message {

        @SerializedName("name")
        private String name;
        /**
         * Written under "email", the annotation's key, not the field name.
         */
        @SerializedName("email")
        private String emailAddress;
        @SerializedName("description")
        private String description;
        @SerializedName("topic")
        private String topic;

        public void setName(String name) {
            this.name = name;
        }

        public void setEmailAddress(String emailAddress) {
            this.emailAddress = emailAddress;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }
    }
}
