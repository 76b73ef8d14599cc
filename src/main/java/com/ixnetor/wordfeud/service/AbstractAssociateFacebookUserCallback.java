package com.ixnetor.wordfeud.service;

import com.flurry.android.FlurryAgent;
import com.ixnetor.wordfeud.facebook.FacebookCommunicationException;
import com.ixnetor.wordfeud.facebook.FacebookFacade;
import com.ixnetor.wordfeud.facebook.FacebookLinkedToOtherAccountException;
import com.ixnetor.wordfeud.facebook.FacebookOverrideAttemptException;
import com.ixnetor.wordfeud.lib.WordFeudSettings;

/**
 * Abstract implementation of {@link WordFeudService.AssociateFacebookUserCallback} which handles the
 * one common callback method by storing the Facebook access token and expiration time in the settings
 * and deciding to check for incoming app requests from Facebook.
 */
public abstract class AbstractAssociateFacebookUserCallback extends AbstractGenericCallback implements
        WordFeudService.AssociateFacebookUserCallback {

    private final WordFeudSettings mSettings;
    private final FacebookFacade mFacebookFacade;

    /**
     * Instantiates a new abstract associate facebook user callback.
     *
     * @param settings      the settings
     * @param facebookFacade the object handling communications with the Facebook API
     */
    public AbstractAssociateFacebookUserCallback(WordFeudSettings settings, FacebookFacade facebookFacade) {
        mSettings = settings;
        mFacebookFacade = facebookFacade;
    }

    @Override
    public final void onAssociationMade(String accessToken, long accessExpires) {
        // Settings are written before the subclass hook runs, so onAssociationMade() can already
        // read the stored token and expiry.
        registerAssociation(mSettings, accessToken, accessExpires);
        onAssociationMade();
    }

    /**
     * Called after the association has been made and registered in the settings.
     */
    public abstract void onAssociationMade();

    @Override
    public final void onFacebookCommunicationError() {
        onException(new FacebookCommunicationException());
    }

    @Override
    public final void onOtherFacebookAccount() {
        // Facebook is logged out before the error reaches onException.
        mFacebookFacade.logout();
        onException(new FacebookLinkedToOtherAccountException());
    }

    @Override
    public final void onOverrideFacebookAccountAttempt() {
        mFacebookFacade.logout();
        onException(new FacebookOverrideAttemptException());
    }

    /**
     * Static so other callers can record an association the same way: token, expiry in epoch
     * milliseconds, and a flag to check Facebook app requests.
     */
    public static void registerAssociation(WordFeudSettings settings, String accessToken, long accessExpires) {
        settings.setFacebookAccessToken(accessToken);
        settings.setFacebookAccessExpires(accessExpires);
        settings.setShouldCheckFacebookAppRequests(true);
        FlurryAgent.logEvent("Associate_Facebook_Done");
    }
}
