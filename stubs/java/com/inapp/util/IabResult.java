// Stand-in for the in-app billing helper's IabResult: the response code and message of a billing call.
package com.inapp.util;

public class IabResult {
    public int responseCode;
    final String message;

    IabResult(int responseCode, String message) {
        this.responseCode = responseCode;
        this.message = message;
    }

    public boolean isSuccess() {
        return responseCode == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response: " + responseCode + ")";
    }
}
