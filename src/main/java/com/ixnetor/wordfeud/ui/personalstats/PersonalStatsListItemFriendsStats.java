/*
 * Shows a single-line navigation row with fixed text; the second line stays hidden because the
 * inherited second text is null.
 */
package com.ixnetor.wordfeud.ui.personalstats;

import android.view.LayoutInflater;

public class PersonalStatsListItemFriendsStats
        extends PersonalStatsListItemWithDisclosureIndicator {

    private String mText;

    public PersonalStatsListItemFriendsStats(LayoutInflater layoutInflater,
            String text) {
        super(layoutInflater);
        mText = text;
    }

    @Override
    protected String getText () {
        return mText;
    }

}
