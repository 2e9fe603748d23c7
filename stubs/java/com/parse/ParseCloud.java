// Stand-in for the Parse SDK (not served here): a cloud function answers with its value in the
// backend's data file; one the data lacks fails as on a Parse server. The callback arrives on the
// main thread.
package com.parse;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class ParseCloud {
    @SuppressWarnings("unchecked")
    public static <T> void callFunctionInBackground(String name, Map<String, ?> params,
            FunctionCallback<T> callback) {
        Object result = null;
        ParseException error = null;
        try {
            // The params are ignored: a function gives the same value for any arguments.
            result = ParseBackend.load("functions").opt(name);
            if (result == null) {
                error = new ParseException(ParseException.SCRIPT_ERROR, "Invalid function: \"" + name + "\"");
            }
        } catch (ParseException e) {
            error = e;
        }
        T value = (T) result;
        ParseException e = error;
        new Handler(Looper.getMainLooper()).post(() -> callback.done(value, e));
    }
}
