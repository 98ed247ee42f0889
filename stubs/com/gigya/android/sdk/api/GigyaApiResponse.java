// Stand-in for the Gigya SDK API response: the JSON answer of a call.
package com.gigya.android.sdk.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class GigyaApiResponse {
    private final String json;
    private final Gson gson = new Gson();

    public GigyaApiResponse(String json) {
        this.json = json;
    }

    public Gson getGson() {
        return gson;
    }

    public Map<String, Object> asMap() {
        return gson.fromJson(json, new TypeToken<Map<String, Object>>() {}.getType());
    }

    public String asJson() {
        return json;
    }
}
