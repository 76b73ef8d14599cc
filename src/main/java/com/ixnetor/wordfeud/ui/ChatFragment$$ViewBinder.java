/*
 * Wires the chat views and send button of a ChatFragment for ButterKnife. bind returns an
 * InnerUnbinder whose constructor finds the chat edit text and list view in the source and assigns
 * them straight to the target's fields. It also attaches a debounced click listener to the send
 * button that calls maybeSendChatMessage. unbind reverses all three steps and drops the target.
 */
package com.ixnetor.wordfeud.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixnetor.wordfeud.R;

public class ChatFragment$$ViewBinder<T extends ChatFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ChatFragment> implements Unbinder {
    protected T target;

    private View sendButtonView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mChatEditText = finder.findRequiredViewAsType(source, R.id.ChatEditText, "field 'mChatEditText'", EditText.class);
      target.mListView = finder.findRequiredViewAsType(source, R.id.ChatListView, "field 'mListView'", ListView.class);
      View view;
      view = finder.findRequiredView(source, R.id.SendButton, "method 'maybeSendChatMessage'");
      sendButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.maybeSendChatMessage();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call finds target already null and fails here, so each unbinder can be used only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mChatEditText = null;
      target.mListView = null;

      sendButtonView.setOnClickListener(null);
      sendButtonView = null;

      this.target = null;
    }
  }
}
