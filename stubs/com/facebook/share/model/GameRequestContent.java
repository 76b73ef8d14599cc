// Stand-in for the Facebook SDK's GameRequestContent: a game request (message, recipient filter,
// data payload), built with its Builder.
package com.facebook.share.model;

public final class GameRequestContent {

    /**
     * The SDK's Filters also has APP_USERS; this stub offers only APP_NON_USERS.
     */
    public enum Filters {
        APP_NON_USERS
    }

    private final String mMessage;
    private final Filters mFilters;
    private final String mData;

    private GameRequestContent(Builder builder) {
        mMessage = builder.mMessage;
        mFilters = builder.mFilters;
        mData = builder.mData;
    }

    /**
     * The SDK's class also has a getter for the filters; here they show only in toString.
     */
    public String getMessage() {
        return mMessage;
    }

    public String getData() {
        return mData;
    }

    @Override
    public String toString() {
        return "GameRequestContent{" + mMessage + ", " + mFilters + ", " + mData + "}";
    }

    public static final class Builder {
        private String mMessage;
        private Filters mFilters;
        private String mData;

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setFilters(Filters filters) {
            mFilters = filters;
            return this;
        }

        public Builder setData(String data) {
            mData = data;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
