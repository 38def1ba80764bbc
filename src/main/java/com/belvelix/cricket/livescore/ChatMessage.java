/*
 * Mutable holder for one chat message: its text, a time string, a read flag, the sender and the
 * recipient, kept in public fields with bean-style accessors; recipient has a setter but no
 * getter.
 */
package com.belvelix.cricket.livescore;

public class ChatMessage {


    public String message;
    public String time;
    /**
     * False until setRead marks the message.
     */
    public boolean read;
    public String sender;
    public String recipient;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;

    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;

    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }
}
