/*
 * Receives a request's outcome: the JSON answer, or an error message with its JSON object.
 */
package com.zenrelor.manshirtphotoeditor.interfacesHelper;

import org.json.JSONException;
import org.json.JSONObject;

public interface GetApiResult {

    void onSuccesResult(JSONObject result) throws JSONException;

    void onFailureResult(String errorMsg, JSONObject errorObj) throws JSONException;
}
