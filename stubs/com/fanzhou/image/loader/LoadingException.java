// Stand-in for the maker's image loader library (com.fanzhou.image.loader): why a load failed (wraps Universal Image Loader's FailReason).
package com.fanzhou.image.loader;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class LoadingException extends Exception {
    private final FailReason.FailType failType;

    public LoadingException(FailReason reason) {
        super(reason == null || reason.getCause() == null ? null : reason.getCause().getMessage(),
                reason == null ? null : reason.getCause());
        this.failType = reason == null ? FailReason.FailType.UNKNOWN : reason.getType();
    }

    public FailReason.FailType getFailType() {
        return failType;
    }

    public String getErrorMessage() {
        String message = getMessage();
        return message != null ? message : failType.name();
    }
}
