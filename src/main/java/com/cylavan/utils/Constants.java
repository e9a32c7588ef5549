/*
 * Two fixed user-facing messages, plus a non-final tag string that can be reassigned.
 */
package com.cylavan.utils;

public class Constants {
    public static final String SOMETHING_WENT_WRONG = "OOPs!!! Something went wrong...";
    public static final String API_NOT_CONNECTED = "Google API not connected";
    public static String PlacesTag = "GooglePlacesAutoCmplete";
}
