// Stand-in for the Facebook SDK's GraphResponse: the answer to a GraphRequest, either a JSON object
// or an error.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject mJsonObject;
    private final FacebookRequestError mError;

    GraphResponse(JSONObject jsonObject, FacebookRequestError error) {
        mJsonObject = jsonObject;
        mError = error;
    }

    public JSONObject getJSONObject() {
        return mJsonObject;
    }

    public FacebookRequestError getError() {
        return mError;
    }

    @Override
    public String toString() {
        return "GraphResponse{" + (mError != null ? mError : mJsonObject) + "}";
    }
}
