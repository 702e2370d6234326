package com.torletia.video.entity;

/**
 * Answer to adding a student.
 */
public class AddStudent {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
