// Stand-in for Google's User Messaging Platform (a consent service, not served here); the
// stand-in never reports an error, so nothing builds one.
package com.google.android.ump;

public abstract class FormError {
    public abstract int getErrorCode();

    public abstract String getMessage();
}
