package com.cylavan.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.cylavan.listeners.ListenerPostData;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * Posts the pairs as a form to the url as soon as it is built, without a progress dialog. The
 * reply body reaches the context's ListenerPostData on the main thread with the request code,
 * through onPostRequestSucess, or the failure's message through onPostRequestFailed.
 */
public class AsyncPostDataRespNoProgress extends AsyncTask<Void, Void, String> {

    ListenerPostData listener;
    int requestCode;
    List<? extends NameValuePair> params;
    String url;
    String error;

    public AsyncPostDataRespNoProgress(Context context, int requestCode, List<? extends NameValuePair> params, String url) {
        this.listener = (ListenerPostData) context;
        this.requestCode = requestCode;
        this.params = params;
        this.url = url;
        execute();
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            return HttpRequest.send(url, params);
        } catch (Exception e) {
            error = String.valueOf(e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null)
            listener.onPostRequestSucess(requestCode, result);
        else
            listener.onPostRequestFailed(requestCode, error);
    }
}
