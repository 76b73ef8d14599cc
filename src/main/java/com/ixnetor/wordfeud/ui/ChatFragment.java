/*
 * Shows and sends the chat messages of one game, whose id reaches the fragment through the
 * arguments set in newInstance. onCreate loads the game from the app-wide WordFeudService,
 * onCreateView binds the views and installs a ChatAdapter, and onResume asks the service for the
 * chats. Results come back through the public callbacks onChatMessagesReceived and
 * onChatMessageSent, and through the two error callbacks. Sending runs maybeSendChatMessage, then
 * validMessage, then sendMessage, and the progress dialog shown there is dismissed in
 * onChatMessageSent. Between onStart and onStop a timed Flurry event counts the messages received
 * and sent.
 */
package com.ixnetor.wordfeud.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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

import com.flurry.android.FlurryAgent;
import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.model.ChatMessage;
import com.ixnetor.wordfeud.model.Game;
import com.ixnetor.wordfeud.model.Player;
import com.ixnetor.wordfeud.service.WordFeudService;
import com.ixnetor.wordfeud.util.DateUtils;
import com.ixnetor.wordfeud.util.StringUtils;
import com.ixnetor.wordfeud.util.UrlHtmlTokenizer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatFragment extends Fragment {
    private static final String ARG_GAME_ID = "game_id";

    private static final String CHAT_VIEW_OPEN_FLURRY_EVENT = "Chat_View_Open";
    private ChatAdapter mAdapter;
    /**
     * These counters are reset in onStart and reported in onStop. The received counter adds the
     * size of each full list delivered, so a list of 5 sent twice counts as 10.
     */
    private int mDebugChatMessagesReceived;
    private int mDebugChatMessagesSent;
    /**
     * This may be null if the service had no game at onCreate, so onChatMessageSent and
     * getSenderName look it up again.
     */
    private Game mGame;
    private long mGameId;
    private OnFragmentInteractionListener mListener;
    /**
     * This field is package-visible so the binder can assign it directly, and unbind sets it to
     * null in onDestroyView.
     */
    @BindView(R.id.ChatEditText)
    EditText mChatEditText;
    @BindView(R.id.ChatListView)
    ListView mListView;
    private Unbinder mUnbinder;

    /** Use this factory method to create a new instance of this fragment. */
    public static ChatFragment newInstance(long gameId) {
        // The id is stored in the arguments bundle so it survives when the framework recreates the
        // fragment through the empty constructor.
        ChatFragment fragment = new ChatFragment();

        Bundle args = new Bundle();
        args.putLong(ARG_GAME_ID, gameId);
        fragment.setArguments(args);

        return fragment;
    }

    public ChatFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments is used without a null check, so the fragment has to be created through
        // newInstance.
        mGameId = getArguments().getLong(ARG_GAME_ID);
        WordFeudService service = getWordFeudService();
        mGame = service.getGame(mGameId);

        // Only show ActionBar items for game if we are on wider screens (tablets etc)
        setHasOptionsMenu(ActivityHelper.isTablet(getContext()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        // Binding has to come before mListView is used, and the Unbinder is kept so onDestroyView
        // can release the views.
        mUnbinder = ButterKnife.bind(this, view);

        mAdapter = new ChatAdapter(getActivity());
        mListView.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Casting here makes a host that lacks the interface fail at attach time, with a
            // message naming the host, instead of later in onResume or in an error callback.
            mListener = (OnFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();

        mDebugChatMessagesReceived = 0;
        mDebugChatMessagesSent = 0;
        // Passing true makes this a timed event, which onStop ends under the same name with the
        // two counters attached as parameters.
        FlurryAgent.logEvent(CHAT_VIEW_OPEN_FLURRY_EVENT, true);
    }

    @Override
    public void onStop() {
        super.onStop();

        Map<String, String> params = new HashMap<>();
        params.put("messages_received", String.valueOf(mDebugChatMessagesReceived));
        params.put("messages_sent", String.valueOf(mDebugChatMessagesSent));
        FlurryAgent.endTimedEvent(CHAT_VIEW_OPEN_FLURRY_EVENT, params);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Request all chats from the server
        WordFeudService service = getWordFeudService();
        // The service is reached through the activity's application, so it can be null. The reply
        // arrives later through onChatMessagesReceived.
        if (service != null) {
            service.requestChats(mGameId);
        }

        // The host is told which game's chat is showing each time the fragment resumes.
        mListener.onChatIsOpen(mGameId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the bind in onCreateView and clears the bound view fields and the send
        // button's listener.
        mUnbinder.unbind();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // This runs only when onCreate turned the options menu on, which happens on tablets.
        inflater.inflate(R.menu.chat_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;

        // The board is shown by popping this fragment off the back stack, which returns to
        // whatever lies beneath it.
        if (item.getItemId() == R.id.MenuShowBoard) {
            getFragmentManager().popBackStack();
            ret = true;
        } else {
            ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }

    public void onChatMessagesReceived(Game game) {
        // Chat fragment might not be set up yet, so just ignore this case
        if (mAdapter == null) {
            return;
        }

        // Updates can arrive for any game, and those for other ids are ignored. For a matching
        // game the whole list replaces the adapter's contents. The read count is then set to the
        // total chat count both in the service and on the game passed in, so a chat count of 7
        // gives a read count of 7.
        if (game.getId() == mGameId) {
            List<ChatMessage> chatMessages = game.getChatMessages();
            mDebugChatMessagesReceived += chatMessages.size();
            mAdapter.setChatMessages(chatMessages);
            WordFeudService service = getWordFeudService();
            if (service != null) {
                service.setReadChatCount(mGameId, game.getChatCount());
            }
            game.setReadChatCount(game.getChatCount());
        }
    }

    public void onChatMessageSent(ChatMessage chatMessage) {
        // This completes a send started by sendMessage. It dismisses the progress dialog, clears
        // the input and hides the keyboard, then appends the message locally instead of waiting
        // for a fresh list.
        dismissProgressDialog();

        clearChatMessageTextField();
        mAdapter.addChatMessage(chatMessage);

        mDebugChatMessagesSent++;

        WordFeudService wordFeudService = getWordFeudService();
        // The game lookup is tried again in case onCreate found none, and then every chat of the
        // game is marked read.
        if (mGame == null && wordFeudService != null) {
            mGame = wordFeudService.getGame(mGameId);
        }
        if (mGame != null) {
            mGame.setReadChatCount(mGame.getChatCount());
        }
    }

    public void onErrorMessageCount() {
        // Both error callbacks pass the host a shared title together with a specific message
        // resource.
        mListener.onErrorMessage(R.string.could_not_send_message, R.string.too_many_messages);
    }

    public void onErrorMessageLength() {
        mListener.onErrorMessage(R.string.could_not_send_message, R.string.message_too_long);
    }

    @OnClick(R.id.SendButton)
    public void maybeSendChatMessage() {
        // The text is trimmed so surrounding whitespace is not sent. A blank message clears the
        // field and hides the keyboard without contacting the service.
        String message = mChatEditText.getText().toString().trim();

        if (validMessage(message)) {
            sendMessage(message);
        } else {
            clearChatMessageTextField();
        }
    }

    // Override this method if custom message content validation should be performed
    protected boolean validMessage(String message) {
        // Any string with at least one non-whitespace character is accepted, while a message of
        // only spaces trims to length 0 and is rejected.
        return message.trim().length() > 0;
    }

    protected void sendMessage(String message) {
        WordFeudService service = getWordFeudService();
        // Without a service nothing is sent and the text stays in the field. Otherwise the dialog
        // stays up until onChatMessageSent dismisses it.
        if (service != null) {
            showProgressDialog();
            service.sendChatMessage(mGameId, message);
        }
    }

    private void clearChatMessageTextField() {
        mChatEditText.setText("");
        InputMethodManager imm =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden using the edit text's window token, and a null input manager is
        // skipped.
        if (imm != null) imm.hideSoftInputFromWindow(mChatEditText.getWindowToken(), 0);
    }

    /**
     * This interface must be implemented by activities that contain this fragment to allow an
     * interaction in this fragment to be communicated to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onChatIsOpen(long gameId);

        void onErrorMessage(int title, int message);
    }

    /**
     * The adapter keeps its own list of messages, and every change calls notifyDataSetChanged so
     * the ListView redraws.
     */
    private class ChatAdapter extends BaseAdapter {
        private Context mContext;
        private List<ChatMessage> mChatMessages;

        public ChatAdapter(Context context) {
            mChatMessages = new ArrayList<ChatMessage>();
            mContext = context;
        }

        @Override
        public int getCount() {
            return mChatMessages.size();
        }

        @Override
        public Object getItem(int position) {
            return mChatMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are just positions, so they do not follow a message when the list is
            // replaced.
            return position;
        }

        /**
         * Day, month and year are compared in the default time zone. A message sent at 23:30
         * yesterday therefore shows date and time, while one sent at 00:10 today shows only the
         * time.
         */
        private boolean isToday(Date date) {
            Calendar dateCalendar = Calendar.getInstance();
            dateCalendar.setTime(date);
            Calendar todayCalendar = Calendar.getInstance();

            return dateCalendar.get(Calendar.DAY_OF_MONTH) == todayCalendar.get(Calendar.DAY_OF_MONTH) &&
                    dateCalendar.get(Calendar.MONTH) == todayCalendar.get(Calendar.MONTH) &&
                    dateCalendar.get(Calendar.YEAR) == todayCalendar.get(Calendar.YEAR);
        }

        private String getPrettyTimestamp(Date sentDate) {
            return isToday(sentDate)
                    ? DateUtils.FormatTimeWithoutSeconds(mContext, sentDate)
                    : DateUtils.FormatDateTimeWithoutYears(mContext, sentDate);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when the ListView offers one, and the layout is inflated
            // only when convertView is null.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                convertView = inflater.inflate(R.layout.chat_entry, parent, false);
            }

            // Chat message
            ChatMessage message = mChatMessages.get(position);

            TextView messageTextView = (TextView) convertView.findViewById(R.id.ChatMessage);
            String senderName = getSenderName(message);
            // The message text is HTML-escaped before newlines become break tags, so its
            // characters display literally and its line breaks survive. The combined string passes
            // through UrlHtmlTokenizer and then Html.fromHtml, and LinkMovementMethod lets any
            // links in the resulting text be tapped.
            String htmlEncodedMessageText =
                    StringUtils.convertNewlinesToBr(TextUtils.htmlEncode(message.getMessage()));
            String html = String.format("<b>%1$s:</b> %2$s", senderName, htmlEncodedMessageText);
            messageTextView.setText(Html.fromHtml(new UrlHtmlTokenizer(html).tokenize()));
            messageTextView.setMovementMethod(LinkMovementMethod.getInstance());

            TextView timestampTextView = (TextView) convertView.findViewById(R.id.ChatTimestamp);
            String timestamp = getPrettyTimestamp(message.getSentDate());
            timestampTextView.setText(timestamp);

            final ProgressBar avatarProgressBar = (ProgressBar) convertView.findViewById(R.id.AvatarProgressBar);
            final ImageView avatarImageView = (ImageView) convertView.findViewById(R.id.AvatarImageView);
            // Tagging the image view with the sender id lets the async callback check that this
            // row, which may have been recycled, still shows the same sender. A row reused for
            // another sender ignores a late bitmap.
            avatarImageView.setTag(message.getSenderId());

            WordFeudService service = getWordFeudService();
            if (service != null) {
                // A cached avatar is drawn at once. Otherwise the image is hidden and a spinner
                // shown until the download callback fires.
                Bitmap avatar = service.getAvatarIfCached(message.getSenderId());
                if (avatar != null) {
                    updateAvatarUI(avatarProgressBar, avatarImageView, avatar);
                } else {
                    // Retrieve avatar asynchronously if possible
                    WordFeudService.AvatarDownloadedCallback cb = new WordFeudService.AvatarDownloadedCallback() {
                        @Override
                        public void onDownloaded(long playerId, Bitmap avatar) {
                            if (avatarImageView.getTag().equals(playerId)) {
                                updateAvatarUI(avatarProgressBar, avatarImageView, avatar);
                            }
                        }
                    };
                    service.getAvatar(message.getSenderId(), cb);
                    avatarImageView.setVisibility(View.INVISIBLE);
                    avatarProgressBar.setVisibility(View.VISIBLE);
                }
            }

            return convertView;
        }

        private String getSenderName(ChatMessage message) {
            // The game lookup is tried again here, and the name is empty if there is still no
            // game. Otherwise the other player is whichever of local and remote is not the sender,
            // and the sender's name is made distinguishable from that player's.
            if (mGame == null) {
                WordFeudService service = getWordFeudService();
                if (service != null) {
                    mGame = service.getGame(mGameId);
                }
                if (mGame == null) {
                    return "";
                }
            }
            Player messageOriginator = mGame.getPlayerById(message.getSenderId());
            Player other =
                    messageOriginator.equals(mGame.getLocalPlayer()) ? mGame.getRemotePlayer() : mGame.getLocalPlayer();
            return messageOriginator.getNameDistinguishableFrom(other);
        }

        private void updateAvatarUI(ProgressBar avatarProgressBar, ImageView avatarImageView,
                Bitmap avatar) {
            WordFeudService wordFeudService = getWordFeudService();
            if (wordFeudService != null) {
                // The avatar is scaled to the service's avatar size with rounded corners, and then
                // the spinner is swapped for the image. Without a service the row is left as it
                // is.
                Bitmap roundedCornerBitmap =
                        BitmapUtils.getScaledRoundedCornerBitmap(avatar, wordFeudService.getAvatarSize());
                avatarImageView.setImageBitmap(roundedCornerBitmap);
                avatarImageView.setVisibility(View.VISIBLE);
                avatarProgressBar.setVisibility(View.INVISIBLE);
            }
        }

        public void addChatMessage(ChatMessage chatMessage) {
            mChatMessages.add(chatMessage);
            notifyDataSetChanged();
        }

        public void setChatMessages(List<ChatMessage> chatMessages) {
            // The adapter clears its own list and copies the messages in one by one, so it keeps
            // none of the caller's list.
            mChatMessages.clear();
            for (ChatMessage chat : chatMessages) {
                mChatMessages.add(chat);
            }

            notifyDataSetChanged();
        }
    }

    private WordFeudService getWordFeudService() {
        // This returns null when the fragment has no activity, which is why every caller checks
        // the result.
        WordFeudApplication application = getWordFeudApplication();
        return application != null ? application.getWordFeudService() : null;
    }

    private WordFeudApplication getWordFeudApplication() {
        FragmentActivity activity = getActivity();
        return activity != null ? (WordFeudApplication) activity.getApplication() : null;
    }

    private void showProgressDialog() {
        // The cast assumes the host extends BaseActivity, and the null check covers a detached
        // fragment.
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.showProgressDialog(false);
        }
    }

    private void dismissProgressDialog() {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.dismissProgressDialog();
        }
    }
}
