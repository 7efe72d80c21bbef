package com.norvalia.chat;

import java.util.Date;

/**
 * One chat message: its text, when it was written, and by whom.
 */
public class ChatMessage {
    private final String message;
    private final Date time;
    private final MessageType type;

    public ChatMessage(String message, Date time, MessageType type) {
        this.message = message;
        this.time = time;
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public Date getTime() {
        return time;
    }

    public MessageType getType() {
        return type;
    }
}
