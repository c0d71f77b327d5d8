// Stand-in for the host SDK's error kinds (the host SDK is this maker's own and not published here).
package com.velrilio.sdk;

public enum WindMillError {

    ERROR_AD_PLAY(600100, "ad play error"),
    ERROR_AD_ADAPTER_LOAD(600200, "adapter load error"),
    ERROR_AD_ADAPTER_PLAY(600201, "adapter play error");

    private final int errorCode;
    private String message;

    WindMillError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return errorCode + " " + message;
    }
}
