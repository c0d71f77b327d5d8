// Stand-in for the GroMore SDK's AdError (the SDK is served by no registry): a code and a message.
package com.bytedance.msdk.api;

public class AdError {

    public static final int ERROR_CODE_NO_AD = 1;
    public static final int ERROR_CODE_SHOW_FAIL = 2;
    public static final int ERROR_CODE_RENDER_FAIL = 3;
    public static final int ERROR_CODE_VIDEO_FAIL = 4;

    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + "}";
    }
}
