package com.my.city.app.beans;

import org.json.JSONObject;

/**
 * One entry of a material's "stream_details" list (see Recycle), kept as its JSON record.
 */
public class StreamObject {

    private JSONObject data = new JSONObject();

    public void setData(JSONObject data) {
        this.data = data;
    }
}
