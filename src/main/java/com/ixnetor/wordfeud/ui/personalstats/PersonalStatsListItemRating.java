/*
 * Shows the player's rating value in a row with a help icon; tapping the icon opens an OK dialog
 * about the skill rating through the supplied dialog handler.
 */
package com.ixnetor.wordfeud.ui.personalstats;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.ui.DialogHandler;
import com.ixnetor.wordfeud.ui.simplelistview.SimpleListItem;

public class PersonalStatsListItemRating extends SimpleListItem {
    private final static String TAG = "rating";
    protected DialogHandler mDialogHandler;
    private String mValueText;

    public PersonalStatsListItemRating(LayoutInflater layoutInflater,
            DialogHandler dialogHandler,
            String valueText) {
        super(layoutInflater);
        mDialogHandler = dialogHandler;
        mValueText = valueText;
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        // This tag check uses equals rather than a reference comparison, so any tag with the same
        // text counts as a match; a view that does not match is replaced by a fresh inflation.
        if (convertView == null || !convertView.getTag().equals(TAG)) {
            convertView = getLayoutInflater().inflate(R.layout.statistics_list_item_rating, parent, false);
            convertView.setTag(TAG);
        }

        TextView valueTextView = (TextView) convertView.findViewById(R.id.SmallTextView);
        valueTextView.setText(mValueText);

        ImageView helpImageView = (ImageView) convertView.findViewById(R.id.HelpImageView);
        // The listener is set again on every bind, so a recycled view always opens the dialog
        // through this item's handler.
        helpImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogHandler.showOk(R.string.skill_rating_info_title,
                        R.string.skill_rating_info_message, false);
            }
        });

        return convertView;
    }
}
