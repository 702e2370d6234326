package com.torletia.video.entity;

/**
 * A log-in; the local database keeps its phone only, with an empty password.
 */
public class UserLogin {
    private String phone;
    private String password;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
