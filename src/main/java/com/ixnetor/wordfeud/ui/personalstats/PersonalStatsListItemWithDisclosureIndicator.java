/*
 * Base class for one- or two-line stats rows that lead to another screen. Subclasses override
 * getText, and getText2 if they need a second line, and getView binds both into one shared layout.
 * A null second text, which is the default, hides the second line.
 */
package com.ixnetor.wordfeud.ui.personalstats;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.ui.simplelistview.SimpleListItem;

public abstract class PersonalStatsListItemWithDisclosureIndicator extends SimpleListItem {
    private final static String TAG = "stats_navigation";

    public PersonalStatsListItemWithDisclosureIndicator(LayoutInflater layoutInflater) {
        super(layoutInflater);
    }

    protected String getText () {
        return "";
    }

    protected String getText2 () {
        return null;
    }

    private boolean isText2Specified () {
        return getText2() == null ? false : true;
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        if (convertView == null || convertView.getTag() != TAG) {
            convertView = getLayoutInflater().inflate(R.layout.statistics_list_item_with_disclosure_indicator, parent, false);
            convertView.setTag(TAG);
        }

        TextView header = (TextView) convertView.findViewById(android.R.id.text1);
        header.setText(getText());

        // Visibility is set in both branches because the view may be recycled from a row that
        // showed a second line; setting it only when shown would leave stale text visible.
        if (isText2Specified()) {
            TextView text2TextView = (TextView) convertView.findViewById(android.R.id.text2);
            text2TextView.setVisibility(View.VISIBLE);
            text2TextView.setText(getText2());
        }
        else {
            ((TextView) convertView.findViewById(android.R.id.text2)).setVisibility(View.GONE);
        }

        return convertView;
    }

}
