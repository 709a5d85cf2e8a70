package com.melverio.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply with a status flag and a message text.
 */
public class PinCodeResponse {
    @SerializedName("status")
    private boolean status;

    @SerializedName("message")
    private String message;

    public boolean isStatus() { return status; }
    public String getMessage() { return message; }
}
