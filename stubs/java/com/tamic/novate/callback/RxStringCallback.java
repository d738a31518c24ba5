/*
 * Stand-in for Novate's RxStringCallback (not served): hands over the reply's raw text.
 */
package com.tamic.novate.callback;

import okhttp3.ResponseBody;

public abstract class RxStringCallback extends ResponseCallback<String, ResponseBody> {

    @Override
    public String onHandleResponse(ResponseBody response) throws Exception {
        return response.string();
    }
}
