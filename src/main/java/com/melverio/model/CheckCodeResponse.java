/*
 * Holds Gson's parse of a code check reply: status, token strings, activation dates, a day count,
 * a phone string, messages, an otp_required flag and a nested AppUpdateModel under version. Only
 * messages, the global message, the otp flag and version have setters; the rest are read-only from
 * outside.
 */
package com.melverio.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckCodeResponse {
    @SerializedName("status")
    private boolean status;

    @SerializedName("token")
    private String token;

    @SerializedName("refresh_token")
    private String refreshToken;

    /**
     * Both dates stay raw strings; no parsing or time zone handling happens here.
     */
    @SerializedName("expired_at")
    private String expiredAt;

    @SerializedName("active_at")
    private String activeAt;

    /**
     * Reads 0 when the key is missing.
     */
    @SerializedName("days")
    private int days;

    @SerializedName("phone")
    private String phone;

    /**
     * The JSON key is "message" but it has to hold an array of strings; a single string there
     * would make Gson fail to parse this List field.
     */
    @SerializedName("message")
    private List<String> messages;

    @SerializedName("global_message")
    private String globalMessage;

    @SerializedName("otp_required")
    private boolean otpRequired;

    @SerializedName("version")
    private AppUpdateModel version;

    public boolean isStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getExpiredAt() {
        return expiredAt;
    }

    public String getActiveAt() {
        return activeAt;
    }

    public int getDays() {
        return days;
    }

    public String getPhone() {
        return phone;
    }

    public List<String> getMessages() {
        return messages;
    }

    public String getGlobalMessage() {
        return globalMessage;
    }

    public boolean isOtpRequired() {
        return otpRequired;
    }

    public void setOtpRequired(boolean otpRequired) {
        this.otpRequired = otpRequired;
    }

    public void setMessages(List<String> messages) {
        this.messages = messages;
    }

    public void setGlobalMessage(String globalMessage) {
        this.globalMessage = globalMessage;
    }

    public AppUpdateModel getVersion() {
        return version;
    }

    public void setVersion(AppUpdateModel version) {
        this.version = version;
    }
}
