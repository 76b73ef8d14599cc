// Stand-in for Firebase Cloud Messaging's RemoteMessage: a push message's sender and data. Runs and
// tests build one with the public constructor, or hand the data to FirebaseMessagingService as
// string extras of its start intent.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final String mFrom;
    private final Map<String, String> mData;

    public RemoteMessage(String from, Map<String, String> data) {
        mFrom = from;
        mData = Collections.unmodifiableMap(new HashMap<>(data));
    }

    public String getFrom() {
        return mFrom;
    }

    public Map<String, String> getData() {
        return mData;
    }

    @Override
    public String toString() {
        return "RemoteMessage{from " + mFrom + ", data " + mData + "}";
    }
}
