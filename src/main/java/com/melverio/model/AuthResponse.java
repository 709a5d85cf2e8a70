/*
 * Carries an authentication reply that Gson fills from JSON: a remaining-days count and a boolean
 * flag, each bound to a capitalized key through SerializedName, plus setters, getters and a
 * readable toString.
 */
package com.melverio.model;

import com.google.gson.annotations.SerializedName;

public class AuthResponse {

    @SerializedName("RemainingDays")
    private int remainingDays;

    @SerializedName("Mac")
    private boolean mac;

    public void setRemainingDays(int remainingDays) {
        this.remainingDays = remainingDays;
    }
    public int getRemainingDays() {
        return remainingDays;
    }

    public void setMac(boolean mac) {
        this.mac = mac;
    }
    public boolean isMac() {
        return mac;
    }

    @Override
    public String toString() {
        return "AuthResponse{" +
                "remainingDays = '" + remainingDays + '\'' +
                ",mac = '" + mac + '\'' +
                "}";
    }
}
