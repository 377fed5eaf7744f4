/*
 * Runs blocking JSONParser GET and POST requests on new threads and hands each answer back on the
 * main thread through a GetApiResult. An answer whose "status" is "false" goes to onFailureResult
 * with its "message"; any other answer goes to onSuccesResult.
 */
package com.zenrelor.manshirtphotoeditor.Util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenrelor.manshirtphotoeditor.interfacesHelper.GetApiResult;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs JSONParser requests off the main thread and hands each answer back on it; JSONParser's own
 * {"status":"false"} answer goes to onFailureResult.
 */
public class ApiActivity {

    public void doGetResult(Context context, final String url, final HashMap<String, String> params, final GetApiResult result) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request blocks this worker thread only; its answer goes to deliver.
                deliver(JSONParser.doGetRequest(params, url), result);
            }
        }).start();
    }

    public void doPostResult(Context context, final String url, final String json, final GetApiResult result) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Same path as the GET request, with the JSON body passed through to JSONParser.
                deliver(JSONParser.doPostRequest(json, url), result);
            }
        }).start();
    }

    private void deliver(final JSONObject answer, final GetApiResult result) {
        // Posting through the main looper lets the callbacks update views directly.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    // optString gives "" for a missing status, so only an explicit "false" counts
                    // as a failure; an absent status goes to the success callback.
                    if ("false".equals(answer.optString("status"))) {
                        result.onFailureResult(answer.optString("message"), answer);
                    } else {
                        result.onSuccesResult(answer);
                    }
                } catch (JSONException e) {
                    // The callbacks may throw JSONException, which is only printed here; the
                    // caller gets no other notice.
                    e.printStackTrace();
                }
            }
        });
    }
}
