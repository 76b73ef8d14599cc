package com.elrilor.ad.mobile.sdk.models;

/**
 * Missing from the tree: the base of a task's result, holding the exception that ended the task.
 */
public class OXMExceptionHolder {
    private Exception exception;

    public void setException(Exception exception) {
        this.exception = exception;
    }
}
