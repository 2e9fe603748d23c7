// Stand-in for the Parse SDK (not served here).
package com.parse;

public class ParseException extends Exception {
    public static final int CONNECTION_FAILED = 100;
    public static final int SCRIPT_ERROR = 141;

    public ParseException(int code, String message) {
        // Code prefixed to message; Parse stores it apart.
        super(code + " " + message);
    }
}
