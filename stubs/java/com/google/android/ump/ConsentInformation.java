// Stand-in for Google's User Messaging Platform (a consent service, not served here): the update
// succeeds at once and the service reports that consent is required (status 2).
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {
    /**
     * Only REQUIRED is defined here; the UMP library also names UNKNOWN (0), NOT_REQUIRED and
     * OBTAINED.
     */
    public @interface ConsentStatus {
        int REQUIRED = 2;
    }

    private int consentStatus = 0;

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        consentStatus = ConsentStatus.REQUIRED;
        onSuccess.onConsentInfoUpdateSuccess();
    }

    public int getConsentStatus() {
        return consentStatus;
    }
}
