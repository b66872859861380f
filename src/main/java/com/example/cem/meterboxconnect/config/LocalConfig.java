/*
 * Holds one shared constant, an edit length limit of 15.
 */
package com.example.cem.meterboxconnect.config;

public class LocalConfig {
    public static final int EDIT_MAX_LENGTH=15;
}
