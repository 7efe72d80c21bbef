package com.norvalia.chat;

/**
 * Who wrote a chat message: the user (SELF) or the other side (OTHER).
 */
public enum MessageType {
    SELF,
    OTHER
}
