/*
 * A chat message with sender id, text and send time, built from JSON. Ordering follows send time,
 * and equality compares all three fields.
 */
package com.ixnetor.wordfeud.model;

import com.ixnetor.wordfeud.net.Protocol;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessage implements Comparable<ChatMessage> {
  private long mSenderId;
  private String mMessage;
  private Date mSentDate;

  public ChatMessage(long senderId, String message, Date sentDate) {
    mSenderId = senderId;
    mMessage = message;
    mSentDate = sentDate;
  }

  public long getSenderId() {
    return mSenderId;
  }

  public String getMessage() {
    return mMessage;
  }

  public Date getSentDate() {
    return mSentDate;
  }

  @Override
  public int compareTo(ChatMessage another) {
    // Only the send date decides order, so two messages sent at the same instant compare as 0
    // whatever their sender or text.
    return mSentDate.compareTo(another.mSentDate);
  }

  @Override
  public boolean equals(Object obj) {
    if (! (obj instanceof ChatMessage)) {
      // For a non-ChatMessage argument or null, Object.equals is identity and gives false.
      return super.equals(obj);
    }
    ChatMessage other = (ChatMessage) obj;
    // Game.containsChatMessage relies on this field-by-field match to spot a message it already
    // holds.
    return mSenderId == other.mSenderId &&
        mMessage.equals(other.mMessage) &&
        mSentDate.equals(other.mSentDate);
  }

  public static ChatMessage fromJson(JSONObject jsonMessage) throws JSONException {
    long senderId = jsonMessage.getLong("sender");
    String message = "" + jsonMessage.getString("message");
    Date sent = Protocol.parseDate(jsonMessage, "sent");
    return new ChatMessage(senderId, message, sent);
  }
}
