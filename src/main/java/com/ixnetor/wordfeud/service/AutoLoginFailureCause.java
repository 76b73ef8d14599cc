package com.ixnetor.wordfeud.service;

/**
 * The reason for auto login failure.
 */
public enum AutoLoginFailureCause {
    NO_ERROR, WRONG_PASSWORD, FACEBOOK_COMM_ERROR
}
