// Stand-in for the Parse SDK (not served here): one object of the backend's data.
package com.parse;

import org.json.JSONObject;

public class ParseObject {
    private final JSONObject fields;

    ParseObject(JSONObject fields) {
        this.fields = fields;
    }

    public Object get(String key) {
        return fields.opt(key);
    }
}
