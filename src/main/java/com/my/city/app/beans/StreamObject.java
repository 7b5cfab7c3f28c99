package com.my.city.app.beans;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * One entry of a material's "stream_details" list (see Recycle), kept as its JSON record.
 */
public class StreamObject {

    private JSONObject data = new JSONObject();

    public void setData(JSONObject data) {
        this.data = data;
    }

    /** The entry's values, in the record's order, joined for the material's detail. */
    public String getText() {
        ArrayList<String> values = new ArrayList<>();
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            values.add(data.optString(keys.next()).trim());
        }
        return String.join(", ", values);
    }
}
