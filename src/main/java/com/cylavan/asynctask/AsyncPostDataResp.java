/*
 * Keeps an indeterminate, non-cancelable dialog up from construction until the reply is passed on.
 */
package com.cylavan.asynctask;

import android.app.ProgressDialog;
import android.content.Context;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * AsyncPostDataRespNoProgress with a progress dialog shown while the request runs.
 */
public class AsyncPostDataResp extends AsyncPostDataRespNoProgress {

    ProgressDialog progressDialog;

    public AsyncPostDataResp(Context context, int requestCode, List<? extends NameValuePair> params, String url) {
        super(context, requestCode, params, url);
        // The superclass has already started the task, but when built on the main thread its
        // onPostExecute cannot run before this constructor returns.
        progressDialog = ProgressDialog.show(context, null, "Please wait...", true, false);
    }

    @Override
    protected void onPostExecute(String result) {
        if (progressDialog.isShowing()) progressDialog.dismiss();
        super.onPostExecute(result);
    }
}
