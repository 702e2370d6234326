package com.torletia.video.entity;

/**
 * A saved log-in (phone and password) of the local database.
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
