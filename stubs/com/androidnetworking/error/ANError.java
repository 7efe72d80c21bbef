// Stand-in for Fast Android Networking (not served by a registry): a failed request, with the
// server's code and body, or code 0 when no answer came.
package com.androidnetworking.error;

public class ANError extends Exception {
    private final int errorCode;
    private final String errorBody;
    private final String errorDetail;

    public ANError(Throwable cause) {
        super(cause);
        errorCode = 0;
        errorBody = null;
        errorDetail = "connectionError";
    }

    public ANError(int errorCode, String errorBody) {
        this.errorCode = errorCode;
        this.errorBody = errorBody;
        errorDetail = "responseFromServerError";
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorBody() {
        return errorBody;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
