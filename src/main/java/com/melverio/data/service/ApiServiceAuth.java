/*
 * Declares a single subscriber lookup, a GET that puts the MAC address into the path and returns
 * an AuthResponse Single.
 */
package com.melverio.data.service;

import com.melverio.model.AuthResponse;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ApiServiceAuth {

    @GET("/api/v1/subscribers/MAC/{mac}")
    Single<AuthResponse> getAuthData(@Path("mac") String macAddress);
}
