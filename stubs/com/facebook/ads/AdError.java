// Stand-in (stubs/) for the Facebook Audience Network SDK: the error a failed load reports.
package com.facebook.ads;

public class AdError {

    public static final int INVALID_PLACEMENT_ID_CODE = 1;

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    static AdError invalidPlacementId() {
        return new AdError(INVALID_PLACEMENT_ID_CODE, "Invalid placement ID");
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "AdError{code=" + errorCode + ", message=" + errorMessage + "}";
    }
}
