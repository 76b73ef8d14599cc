/*
 * Shows one game's chat as a message list with a text box and send button, acting as the view for
 * a ChatContract presenter obtained from a Dagger component. The fragment passes its lifecycle on
 * to the presenter. The game is loaded when the view is created, the draft is restored then and
 * saved again in a(), and the presenter is resumed, paused and stopped alongside the fragment. The
 * presenter sends messages and errors back through the ChatView methods. Chat open and close
 * events go on to the host activity, which must implement ChatFragmentListener. Each list row
 * requests its sender's avatar asynchronously and ignores results that arrive after the row was
 * reused.
 */
package com.ixnetor.wordfeud.ui.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.text.util.LinkifyCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixnetor.wordfeud.di.AppComponent;
import com.ixnetor.wordfeud.free.R;
import com.ixnetor.wordfeud.lib.WordfeudApplication;
import com.ixnetor.wordfeud.model.ChatMessage;
import com.ixnetor.wordfeud.service.AvatarLoader;
import com.ixnetor.wordfeud.ui.ActivityUtils;
import com.ixnetor.wordfeud.ui.ProgressBars;
import com.ixnetor.wordfeud.ui.base.BaseFragment;
import com.ixnetor.wordfeud.ui.dialog.AlertDialogFragment;
import com.ixnetor.wordfeud.ui.dialog.ErrorMessage;
import com.ixnetor.wordfeud.util.DateFormatting;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChatFragment extends BaseFragment implements ChatContract.ChatView {

    @BindView(R.id.ChatEditText) EditText mChatEditText;
    @BindView(R.id.ChatListView) ListView mListView;

    private Unbinder unbinder;
    private ChatFragmentListener listener;
    private MessageAdapter adapter;
    /**
     * Holds the Dagger component, not the presenter itself; getPresenter() asks it for the
     * presenter.
     */
    private ChatComponent presenter;

    @Override public com.b.a.a.d d() {
        return getPresenter();
    }

    /**
     * Returns a new instance of this fragment for the given game.
     */
    public static ChatFragment newInstance(long gameId) {
        // The game id travels in the arguments bundle under "game_id", and onViewCreated reads it
        // back from there.
        ChatFragment fragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putLong("game_id", gameId);
        fragment.g(args);
        return fragment;
    }

    @Override public void a(Bundle savedInstanceState) {
        // Dependencies are injected before the superclass call, so presenter is set before
        // anything later calls getPresenter(). Called earlier, getPresenter() would dereference a
        // null component.
        injectDependencies();
        super.a(savedInstanceState);
        e(ActivityUtils.isSinglePane(q()));
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chat, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        adapter = new MessageAdapter(q());
        // The adapter is recreated with each view and stays empty until the presenter calls
        // showMessages.
        mListView.setAdapter(adapter);
        return rootView;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is the id stored by newInstance. The listener used right after must already be set
        // by onAttach, because that call has no null check.
        final long gameId = n().getLong("game_id");

        // Notify listeners that a new game has been loaded.
        listener.onGameLoaded(gameId);

        ((ChatContract.Presenter) m()).loadGame(gameId);

        // Load chat draft
        String draft = ((ChatContract.Presenter) m()).getDraft();
        // A draft that is null, empty or only whitespace is not restored, and the box is left
        // unfocused. A real draft is put back and the box takes focus.
        if (draft != null && !draft.trim().isEmpty()) {
            mChatEditText.setText(draft);
            mChatEditText.requestFocus();
        }
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement ChatFragmentListener; any other context fails here with a
            // ClassCastException.
            listener = (ChatFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override public void i() {
        super.i();
        // From here on the listener is null, which is why notifyChatOpened and notifyChatClosed
        // check it before use.
        listener = null;
    }

    @Override
    public void j() {
        super.j();
        ((ChatContract.Presenter) m()).resume();
    }

    @Override
    public void ah_() {
        super.ah_();
        ((ChatContract.Presenter) m()).pause();
    }

    @Override public void F() {
        super.F();
        ((ChatContract.Presenter) m()).stop();
    }

    @Override public void a() {
        super.a();
        // The draft is saved untrimmed, exactly as typed, while sending trims it.
        String draft = mChatEditText.getText().toString();
        ((ChatContract.Presenter) m()).saveDraft(draft);
    }

    @Override public void k() {
        super.k();
        unbinder.unbind();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.chat_menu, menu);
    }

    @Override public boolean a(MenuItem item) {
        if (item.getItemId() == R.id.MenuShowBoard) {
            v().b();
            return true;
        }
        return super.a(item);
    }

    @Override
    public void showMessages(List<ChatMessage> messages) {
        // Replaces the whole list, whereas addMessage appends a single message.
        adapter.setMessages(messages);
    }

    @Override public void addMessage(ChatMessage message) {
        adapter.addMessage(message);
    }

    @Override public void showSendTooManyError() {
        new AlertDialogFragment.AlertDialogBuilder(this).setTitle(R.string.could_not_send_message)
                .setMessage(R.string.too_many_messages)
                .build()
                .show(v());
    }

    @Override public void showMessageTooLongError() {
        new AlertDialogFragment.AlertDialogBuilder(this).setTitle(R.string.could_not_send_message)
                .setMessage(R.string.message_too_long)
                .build()
                .show(v());
    }

    @Override public void showError(Throwable throwable) {
        // ErrorMessage supplies both the title and the text for the throwable. Unlike the two send
        // errors above, this dialog gets an OK button.
        ErrorMessage handler = new ErrorMessage(q(), throwable);
        new AlertDialogFragment.AlertDialogBuilder(this).setTitle(handler.getTitle())
                .setMessage(handler.getMessage()).setPositiveButton(R.string.ok).build().show(v());
    }

    @OnClick(R.id.SendButton) public void maybeSendChatMessage() {
        // Leading and trailing whitespace is trimmed before the text goes to the presenter, which
        // decides what happens to it. The box itself is emptied only through clearInput.
        String draft = mChatEditText.getText().toString().trim();
        ((ChatContract.Presenter) m()).sendMessage(draft);
    }

    @Override public void clearInput() {
        mChatEditText.setText("");
        ProgressBars.hideKeyboard(mChatEditText);
    }

    @Override public void notifyChatOpened() {
        if (listener != null) {
            listener.onChatOpened();
        }
    }

    @Override public void notifyChatClosed() {
        if (listener != null) {
            listener.onChatClosed();
        }
    }

    /**
     * Adapter for the message list. It keeps its own list of messages and uses each message's
     * position as its item id.
     */
    private class MessageAdapter extends BaseAdapter {
        private List<ChatMessage> messages = new ArrayList<>();
        private Context context;

        public MessageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int i) {
            return messages.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Ids are positions, so an id names a slot in the list rather than a particular
            // message.
            return i;
        }

        private boolean isToday(Date date) {
            // Compares day, month and year in the device's default calendar and time zone. A
            // message dated 23:50 yesterday has a different day of month, so it is not today even
            // if it is only minutes old.
            Calendar c1 = Calendar.getInstance();
            c1.setTime(date);

            Calendar c2 = Calendar.getInstance();
            return c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH) &&
                    c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH) &&
                    c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR);
        }

        private String formatTimestamp(Date date) {
            // Messages from today show only their time; older ones show their date.
            if (isToday(date)) {
                return DateFormatting.formatTime(context, date);
            }
            return DateFormatting.formatDate(context, date);
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            // Rows are recycled, so a non-null convertView is an earlier row refilled below. Every
            // field it shows must therefore be set again.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.chat_entry, parent,
                        false);
            }

            ChatMessage message = messages.get(i);

            TextView chatMessageView = (TextView) convertView.findViewById(R.id.ChatMessage);
            String senderNick = ((ChatContract.Presenter) m()).getSenderName(message);
            // The colon is added before the span is set, so the bold covers the name and the
            // colon. A four-character name gives a five-character string with a bold span from 0
            // to 5, and the space and text after it stay plain.
            SpannableString senderNickString = new SpannableString(senderNick + ":");
            senderNickString.setSpan(new StyleSpan(Typeface.BOLD), 0, senderNickString.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            SpannableString textString = new SpannableString(message.getText());
            // 15 is the Linkify mask that combines web addresses, email addresses, phone numbers
            // and map addresses.
            LinkifyCompat.addLinks(textString, 15);
            chatMessageView.setText(
                    new SpannableStringBuilder().append(senderNickString).append(" ")
                            .append(textString));
            // Without LinkMovementMethod, the links would be drawn but would not respond to taps.
            chatMessageView.setMovementMethod(LinkMovementMethod.getInstance());

            TextView chatTimestampView = (TextView) convertView.findViewById(R.id.ChatTimestamp);
            chatTimestampView.setText(formatTimestamp(message.getDate()));

            ProgressBar progressBar = (ProgressBar) convertView.findViewById(
                    R.id.AvatarProgressBar);
            ImageView avatarView = (ImageView) convertView.findViewById(R.id.AvatarImageView);
            long userId = message.getUserId();
            // The tag records which user this row now wants, so a late avatar callback can be
            // checked against it.
            avatarView.setTag(userId);
            // Until the avatar arrives, the image is hidden and the progress bar shown. This also
            // hides any avatar left over from the row's previous use.
            avatarView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            AvatarLoader.AvatarCallback avatarCallback = (loadedUserId, bitmap) -> setAvatarBitmap(
                    avatarView, progressBar, loadedUserId, bitmap);

            ((ChatContract.Presenter) m()).loadAvatar(userId, avatarCallback);

            return convertView;
        }

        /**
         * Example: a row asks for user 7's avatar and is reused for user 9 before that load ends,
         * so its tag becomes 9. When user 7's bitmap arrives, the boxed Long tag 9 does not equal
         * 7, so the bitmap is dropped and the row keeps waiting for user 9.
         */
        private void setAvatarBitmap(ImageView avatarView, ProgressBar progressBar, long loadedUserId,
                Bitmap bitmap) {
            // Check that this view is still showing the user avatar we want.
            if (avatarView.getTag().equals(loadedUserId)) {
                showAvatar(progressBar, avatarView, bitmap);
            }
        }

        private void showAvatar(ProgressBar progressBar, ImageView avatarView, Bitmap avatar) {
            // The bitmap is applied only while r() is non-null; otherwise the row stays unchanged.
            if (r() != null) {
                avatarView.setImageBitmap(avatar);
                avatarView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }
        }

        public void addMessage(ChatMessage message) {
            // The new message goes at the end of the list, and notifyDataSetChanged makes the
            // ListView redraw.
            messages.add(message);
            notifyDataSetChanged();
        }

        public void setMessages(List<ChatMessage> messages) {
            // The given list's elements are copied into the adapter's own list. Later changes to
            // the caller's list therefore do not show until setMessages is called again.
            this.messages.clear();
            this.messages.addAll(messages);
            notifyDataSetChanged();
        }
    }

    public ChatContract.Presenter getPresenter() {
        // Throws a NullPointerException if called before injectDependencies has set the component.
        return presenter.chatPresenter();
    }

    private void injectDependencies() {
        AppComponent component =
                ((WordfeudApplication) (aj_().getApplication())).getAppComponent();
        // The component is built from the application's AppComponent and then fills this
        // fragment's injected fields.
        presenter = DaggerChatComponent.builder().appComponent(component).build();
        presenter.inject(this);
    }

    /**
     * Callbacks the host activity must provide; onAttach enforces this when the fragment is
     * attached.
     */
    public interface ChatFragmentListener {
        void onChatClosed();

        void onChatOpened();

        void onGameLoaded(long gameId);
    }
}
