package com.melverio.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body and reply of POST /password: the device MAC and its parental password.
 */
public class SavePassword {
    @SerializedName("mac")
    private String mac;

    @SerializedName("password")
    private String password;

    public SavePassword() {
    }

    public void setMac(String mac) { this.mac = mac; }
    public void setPassword(String password) { this.password = password; }
}
