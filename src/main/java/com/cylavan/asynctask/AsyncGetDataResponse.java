package com.cylavan.asynctask;

import android.content.Context;

/**
 * GETs the whole url, parameters included, with a progress dialog; the reply reaches the
 * context's ListenerPostData as with AsyncPostDataResp.
 */
public class AsyncGetDataResponse extends AsyncPostDataResp {

    public AsyncGetDataResponse(Context context, int requestCode, String url) {
        super(context, requestCode, null, url);
    }
}
