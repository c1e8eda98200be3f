/*
 * Parses a JSON share payload into three strings, the media share URL, cover URL and video
 * description, exposed through getters.
 */
package com.jalrerex.guopintongfast.ksad;

import org.json.JSONException;
import org.json.JSONObject;

public class KsShareData {

    private String mediaShareUrl;
    private String coverUrl;
    private String videoDesc;

    public KsShareData(String json) {
        // Malformed JSON is swallowed, leaving all three fields null; a valid object missing a key
        // gives an empty string from optString instead.
        try {
            parseJson(new JSONObject(json));
        } catch (JSONException e) {
        }
    }

    public String getMediaShareUrl() {
        return mediaShareUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getVideoDesc() {
        return videoDesc;
    }

    private void parseJson(JSONObject jsonObject) {
        mediaShareUrl = jsonObject.optString("mediaShareUrl");
        coverUrl = jsonObject.optString("coverUrl");
        videoDesc = jsonObject.optString("videoDesc");
    }
}
