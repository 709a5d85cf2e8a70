/*
 * Holds the server reply to an OTP check: a success flag and message, the phone, days and
 * active_at values, and a pair of tokens. It is a plain Gson bean with getters and setters, and
 * its toString shortens the token for logs.
 */
package com.melverio.model;

import com.google.gson.annotations.SerializedName;

public class VerifyOtpResponse {
    
    @SerializedName("status")
    private boolean status;
    
    @SerializedName("message")
    private String message;
    
    @SerializedName("phone")
    private String phone;
    
    /**
     * days is 0 and activeAt is null when the reply omits them.
     */
    @SerializedName("days")
    private int days;
    
    @SerializedName("active_at")
    private String activeAt;
    
    /**
     * Both tokens are kept exactly as sent, with none of the non-empty checks that
     * RefreshTokenResponse applies in its helpers.
     */
    @SerializedName("token")
    private String token;
    
    @SerializedName("refresh_token")
    private String refreshToken;
    
    public boolean isStatus() {
        return status;
    }
    
    public void setStatus(boolean status) {
        this.status = status;
    }
    
    public String getMessage() {
        return message;
    }
    
    public void setMessage(String message) {
        this.message = message;
    }
    
    public String getPhone() {
        return phone;
    }
    
    public void setPhone(String phone) {
        this.phone = phone;
    }
    
    public int getDays() {
        return days;
    }
    
    public void setDays(int days) {
        this.days = days;
    }
    
    public String getActiveAt() {
        return activeAt;
    }
    
    public void setActiveAt(String activeAt) {
        this.activeAt = activeAt;
    }
    
    public String getToken() {
        return token;
    }
    
    public void setToken(String token) {
        this.token = token;
    }
    
    public String getRefreshToken() {
        return refreshToken;
    }
    
    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
    
    @Override
    public String toString() {
        // Prints at most the first 10 characters of token followed by "...", so a 40-character
        // token shows only 10. A token shorter than 10 is printed whole, plus the dots.
        // refreshToken and activeAt are left out.
        return "VerifyOtpResponse{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", phone='" + phone + '\'' +
                ", days=" + days +
                ", token='" + (token != null ? token.substring(0, Math.min(10, token.length())) + "..." : "null") + '\'' +
                '}';
    }
}
