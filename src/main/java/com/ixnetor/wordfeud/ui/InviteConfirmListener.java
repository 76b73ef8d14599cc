/*
 * Listens to the "invitee not found" dialog and sends an e-mail invitation only when the positive
 * button (BUTTON1) is pressed; any other button does nothing.
 */
package com.ixnetor.wordfeud.ui;

import android.content.DialogInterface;

class InviteConfirmListener implements android.content.DialogInterface.OnClickListener
{
    final PlayWithContactActivity activity;

    InviteConfirmListener(PlayWithContactActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        if (which == DialogInterface.BUTTON1)
        {
            activity.sendEmailInvite();
        }
    }
}
