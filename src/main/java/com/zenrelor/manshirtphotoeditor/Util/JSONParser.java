/*
 * Makes blocking OkHttp calls and turns each response body into a JSONObject. doGetRequest appends
 * the map entries to the URL as key=value pairs. doPostRequest takes package_name from a JSON
 * string, sends it as a form field, and logs the body through bodyToString. Any exception in the
 * call or in parsing gives an object with status "false" and a network message instead of being
 * thrown, so callers check status rather than catching. The calls run synchronously, so on Android
 * they need a background thread.
 */
package com.zenrelor.manshirtphotoeditor.Util;

import android.util.Log;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {
    private static String TAG= "API PARSING URL";

    /**
     * Pairs are appended straight onto urlString, so it must already end where a parameter can
     * start, such as after a question mark. Counter i marks the last key so that no trailing & is
     * added. Only values are encoded: {a=1, b=x y} gives a=1&b=x+y, in HashMap order. A null value
     * makes encode throw before the try block, so that exception reaches the caller.
     */
    public static JSONObject doGetRequest(HashMap<String, String> params, String urlString) {
        JSONObject jsonObject = null;
        OkHttpClient client = new OkHttpClient();
        int i = 0;
        for (String key : params.keySet()) {
            i++;
            String value = params.get(key);

            if (i == params.size()) {
                Log.e(TAG, "KEY " + key);
                Log.e(TAG, "VALUE " + value);
                urlString = urlString + key + "=" + URLEncoder.encode(value);
            } else {
                Log.e(TAG, "KEY " + key);
                Log.e(TAG, "VALUE " + value);
                urlString = urlString + key + "=" + URLEncoder.encode(value) + "&";
            }
        }
        Log.e(TAG, "URL " + urlString);
        Request request = new Request.Builder().url(urlString).build();
        // A failed connection, a null body and a non-JSON reply all end up in the catch.
        try {
            String response = client.newCall(request).execute().body().string();
            jsonObject = new JSONObject(response);
            Log.e(TAG, "RESPONSE " + response);
        } catch (Exception e) {
            Log.e(TAG, "Other Error: " + e.getMessage());
            jsonObject = new JSONObject();
            try {
                jsonObject.put("status", "false");
                jsonObject.put("message", "Please Check Your Network Connection !!!");
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        return jsonObject;
    }


    public static JSONObject doPostRequest(String urlParameters, String urlString){
        JSONObject jsonObject = null;
        OkHttpClient client = new OkHttpClient();
        String pack = "";
        // If urlParameters does not parse or has no package_name, pack stays empty and the request
        // is still sent with an empty field.
        try {
            JSONObject params = new JSONObject(urlParameters);
            pack = params.getString("package_name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody formBody = new FormBody.Builder()
                .add("package_name", pack)
                .build();
        Request request = new Request.Builder()
                .url(urlString)
                .post(formBody)
                .build();
        Log.e("Body","-------"+bodyToString(request));
        try {
            String response = client.newCall(request).execute().body().string();
            jsonObject = new JSONObject(response);
            Log.e(TAG, "RESPONSE " + response);
        } catch (Exception e) {
            Log.e(TAG, "Other Error: " + e.getMessage());
            jsonObject = new JSONObject();
            try {
                jsonObject.put("status", "false");
                jsonObject.put("message", "Please Check Your Network Connection !!!");
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        return jsonObject;
    }

    private static String bodyToString(final Request request){
        try {
            // The copy shares the same FormBody, which can be written more than once, so logging
            // it here does not stop the real call from sending it.
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

}
