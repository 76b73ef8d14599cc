/*
 * Callback for linking the account to Facebook. After the default handling of a new association,
 * it restarts the Facebook friend invite flow on the new-game screen.
 */
package com.ixnetor.wordfeud.ui;

class FacebookAssociationCallback extends
        BaseActivity.DefaultAssociateFacebookUserCallback
{
    final NewGameActivity activity;

    FacebookAssociationCallback(NewGameActivity activity,
            BaseActivity baseActivity)
    {
        super(baseActivity);
        this.activity = activity;
    }

    @Override
    public void onAssociationMade(String facebookUserId, long wordFeudUserId)
    {
        super.onAssociationMade(facebookUserId, wordFeudUserId);
        activity.launchInviteAFacebookFriend();
    }
}
