// Stand-in for the Parse SDK (not served here): filters the objects of the backend's data file;
// the callback arrives on the main thread. A class the data lacks has no objects.
package com.parse;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParseQuery<T extends ParseObject> {
    private final String className;
    private final Map<String, Object> equalTo = new HashMap<>();

    private ParseQuery(String className) {
        this.className = className;
    }

    public static <T extends ParseObject> ParseQuery<T> getQuery(String className) {
        return new ParseQuery<>(className);
    }

    public ParseQuery<T> whereEqualTo(String key, Object value) {
        equalTo.put(key, value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public void findInBackground(FindCallback<T> callback) {
        List<T> found = new ArrayList<>();
        ParseException error = null;
        try {
            JSONArray objects = ParseBackend.load("classes").optJSONArray(className);
            // Returns every match; Parse limits a query to 100 results by default.
            for (int i = 0; objects != null && i < objects.length(); i++) {
                ParseObject object = new ParseObject(objects.optJSONObject(i));
                boolean matches = true;
                for (Map.Entry<String, Object> condition : equalTo.entrySet()) {
                    // Plain equals, so 1L won't match a stored int 1; Parse compares numbers by
                    // value.
                    matches &= condition.getValue().equals(object.get(condition.getKey()));
                }
                if (matches) {
                    found.add((T) object);
                }
            }
        } catch (ParseException e) {
            error = e;
        }
        ParseException e = error;
        new Handler(Looper.getMainLooper()).post(() -> callback.done(e == null ? found : null, e));
    }
}
