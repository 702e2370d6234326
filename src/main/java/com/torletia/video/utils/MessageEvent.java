package com.torletia.video.utils;

/**
 * EventBus message telling list screens that a work changed (deleted, new comment...).
 */
public class MessageEvent {
    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
