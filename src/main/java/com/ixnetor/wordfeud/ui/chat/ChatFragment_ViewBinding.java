/*
 * Connects ChatFragment's annotated fields and send-button handler to views in the inflated
 * layout, and breaks those links again on unbind.
 */
package com.ixnetor.wordfeud.ui.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixnetor.wordfeud.free.R;

public class ChatFragment_ViewBinding implements Unbinder {
  private ChatFragment target;

  private View sendButton;

  public ChatFragment_ViewBinding(final ChatFragment target, View source) {
    this.target = target;

    // Each lookup fails at once if the view is missing or has the wrong type, and the error names
    // the field.
    target.mChatEditText = Utils.findRequiredViewAsType(source, R.id.ChatEditText, "field 'mChatEditText'", EditText.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.ChatListView, "field 'mListView'", ListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.SendButton, "method 'maybeSendChatMessage'");
    sendButton = view;
    // Clicks are debounced, so quick repeated taps are collapsed before they reach
    // maybeSendChatMessage.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.maybeSendChatMessage();
      }
    });
  }

  @Override
  public void unbind() {
    ChatFragment target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChatEditText = null;
    target.mListView = null;

    sendButton.setOnClickListener(null);
    sendButton = null;
  }
}
