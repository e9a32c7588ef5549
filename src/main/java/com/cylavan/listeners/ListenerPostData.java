package com.cylavan.listeners;

/**
 * Receives the outcome of a network request, identified by the request code it was started with.
 */
public interface ListenerPostData {
    void onPostRequestSucess(int requestCode, String result);

    void onPostRequestFailed(int requestCode, String result);
}
