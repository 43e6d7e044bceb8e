package com.solderex.ftrfx.home.models.core;

/**
 * Why a purchase failed. The code is a string ("0", "1", "2") that callers compare as text.
 */
public class ResponseError {

    private String errorCode;

    public ResponseError() {
    }

    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "ResponseError{" +
                "errorCode='" + errorCode + '\'' +
                '}';
    }
}
