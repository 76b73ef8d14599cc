/*
 * Shows a received game invitation as a non-cancelable dialog fragment with Accept and Decline
 * buttons. The invitation is stored as a parcelable argument, so it survives re-creation of the
 * fragment. The fragment tag is built from the inviter, ruleset and board type, so an identical
 * invitation is not shown twice while one is open. Both buttons forward to the hosting activity,
 * which must implement ReceivedInvitationDialogListener.
 */
package com.ixnetor.wordfeud.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.model.Invitation;
import com.ixnetor.wordfeud.model.Ruleset;
import com.ixnetor.wordfeud.util.StringUtils;

import java.util.Locale;

public class ReceivedInvitationDialog extends DialogFragment {
    public interface ReceivedInvitationDialogListener {
        public void onInvitationAccepted(Invitation invitation);
        public void onInvitationRejected(Invitation invitation);
    }
    
    public static void showDialog(Activity activity, Invitation invitation) {
        FragmentManager fm = activity.getFragmentManager();
        String tag = createTagForInvitation(invitation);
        // An existing fragment with the same tag means this invitation is already on screen, so no
        // second dialog is added.
        if (fm.findFragmentByTag(tag) == null) {
            ReceivedInvitationDialog.newInstance(invitation)
                    .show(fm, tag);
        }
    }
    
    private static String createTagForInvitation(Invitation invitation) {
        // The three values are joined with no separator; two invitations from the same inviter
        // with the same ruleset and board type get the same tag.
        return invitation.getInviter() + invitation.getRuleset() + invitation.getBoardType();
    }
    
    private static ReceivedInvitationDialog newInstance(Invitation invitation) {
        ReceivedInvitationDialog fragment = new ReceivedInvitationDialog();
        Bundle args = new Bundle();
        args.putParcelable("invitation", invitation);
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Read back from the arguments rather than a field, so it is still there after the system
        // rebuilds the fragment.
        final Invitation invite = getArguments().getParcelable("invitation");
        String inviter = invite.getInviter();
        String ruleset = Ruleset.getRulesetName(getActivity(), invite.getRuleset());
        // The board type is capitalized with the default locale before it goes into the message.
        String boardType = StringUtils.capitalize(Locale.getDefault(), invite.getBoardType());

        String message = getString(R.string.invite_received_message, inviter, ruleset, boardType);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((ReceivedInvitationDialogListener) getActivity()).onInvitationAccepted(invite);
            }
        });
        builder.setNegativeButton(R.string.decline, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((ReceivedInvitationDialogListener) getActivity()).onInvitationRejected(invite);
            }
        });
        // Back and touches outside the dialog do not dismiss it, so the user has to accept or
        // decline.
        setCancelable(false);
        return builder.create();
    }
}
