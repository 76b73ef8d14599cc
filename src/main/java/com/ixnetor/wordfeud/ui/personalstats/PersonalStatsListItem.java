/*
 * List row showing a large text with a small text below it, reusing any recycled view tagged as a
 * row of this layout.
 */
package com.ixnetor.wordfeud.ui.personalstats;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.ui.simplelistview.SimpleListItem;

public class PersonalStatsListItem extends SimpleListItem {

    private String mText;
    private String mText2;

    public PersonalStatsListItem(LayoutInflater layoutInflater, String text, String text2) {
        super(layoutInflater);
        mText = text;
        mText2 = text2;
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        // Reference comparison with the same literal set on inflation, so only views inflated here
        // are reused; both texts are set again on every call.
        if (convertView == null || convertView.getTag() != "row") {
            convertView = getLayoutInflater().inflate(R.layout.statistics_list_item, parent, false);
            convertView.setTag("row");
        }
        // mutate
        TextView largeTextView = (TextView) convertView.findViewById(R.id.LargeTextView);
        TextView smallTextView = (TextView) convertView.findViewById(R.id.SmallTextView);
        largeTextView.setText(mText);
        smallTextView.setText(mText2);
        return convertView;
    }
}
