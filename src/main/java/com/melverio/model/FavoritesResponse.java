package com.melverio.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic response wrapper for favorites API
 * 
 * @param <T> The type of data in the response
 */
public class FavoritesResponse<T> {
    
    @SerializedName("status")
    private boolean status;
    
    /**
     * Gson fills T correctly only when the full generic type is given; with the raw class the
     * items become maps.
     */
    @SerializedName("data")
    private List<T> data;
    
    /**
     * Empty constructor for Gson
     */
    public FavoritesResponse() {
    }
    
    /**
     * Constructor with data
     * 
     * @param status Success status
     * @param data List of data items
     */
    public FavoritesResponse(boolean status, List<T> data) {
        this.status = status;
        this.data = data;
    }
    
    /**
     * Check if the response is successful
     * 
     * @return true if successful
     */
    public boolean isStatus() {
        return status;
    }
    
    /**
     * Set the response status
     * 
     * @param status Success status
     */
    public void setStatus(boolean status) {
        this.status = status;
    }
    
    /**
     * Get the list of data items
     * 
     * @return List of items, never null
     */
    public List<T> getData() {
        // A null list yields a new empty list each call, so items added to it are not kept.
        return data != null ? data : new ArrayList<>();
    }
    
    /**
     * Set the list of data items
     * 
     * @param data List of items
     */
    public void setData(List<T> data) {
        // Null is accepted; getData() still returns a non-null list.
        this.data = data;
    }
    
    @Override
    public String toString() {
        // Prints only the item count, or "null".
        return "FavoritesResponse{" +
                "status=" + status +
                ", data=" + (data != null ? data.size() + " items" : "null") +
                '}';
    }
}
