/*
 * Holds the reply to a token refresh. message may arrive as a string or a list, so it is kept as
 * Object and read through helpers. getNewToken and getNewRefreshToken answer only when status is
 * true, getErrorMessages only when it is false, and each returns null otherwise.
 */
package com.melverio.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RefreshTokenResponse {
    @SerializedName("status")
    private boolean status;

    @SerializedName("message")
    private Object message; // Can be String (success) or List<String> (validation errors)

    @SerializedName("refresh_token")
    private String refreshToken;

    @SerializedName("token")
    private String token;

    public RefreshTokenResponse() {}

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Gson fills an Object field with a String for a JSON string and a List for a JSON array,
     * which is why the helpers test it with instanceof.
     */
    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    // Helper methods to handle message type safely
    public String getNewToken() {
        if (status && token != null && !token.isEmpty()) {
            return token;
        }
        // Fallback to message if it's a string (for success cases)
        if (status && message instanceof String) {
            return (String) message;
        }
        // Null covers both a failed refresh and a successful one that carried no usable token
        // string.
        return null;
    }

    public String getNewRefreshToken() {
        // Requires status to be true and the string to be non-empty; otherwise it returns null,
        // never an empty string.
        return (status && refreshToken != null && !refreshToken.isEmpty()) ? refreshToken : null;
    }

    @SuppressWarnings("unchecked")
    public List<String> getErrorMessages() {
        // Returns the list only when status is false. Its elements are not checked to be strings.
        if (!status && message instanceof List) {
            return (List<String>) message;
        }
        return null;
    }
}
