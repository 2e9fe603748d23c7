// Stand-in for the Parse SDK (not served here).
package com.parse;

public interface FunctionCallback<T> {
    void done(T object, ParseException e);
}
