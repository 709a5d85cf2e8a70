package com.melverio.model;

/**
 * Legacy registration body; the app passes it through without reading a field.
 */
public class RegisterModel {
}
