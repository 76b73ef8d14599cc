/*
 * Renders a text footer row in the stats list whose top and bottom padding can be overridden for
 * each item, where -1 means keep the layout's own value.
 */
package com.ixnetor.wordfeud.ui.personalstats;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.ui.simplelistview.SimpleListItem;

public class PersonalStatsListItemFooter extends SimpleListItem {
    private final static String TAG = "stat_footer";
    private String mText;
    private int mOverrideTopPadding;
    private int mOverrideBottomPadding;

    /**
     * Keeps the layout's padding on both the top and the bottom.
     */
    public PersonalStatsListItemFooter(LayoutInflater layoutInflater, String text) {
        this(layoutInflater, text, -1, -1);
    }

    public PersonalStatsListItemFooter(LayoutInflater layoutInflater,
                                       String text,
                                       int overrideTopPadding,
                                       int overrideBottomPadding) {
        super(layoutInflater);
        mText = text;
        mOverrideTopPadding = overrideTopPadding;
        mOverrideBottomPadding = overrideBottomPadding;
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        // The tag is compared by reference, so only a view tagged with this class's own constant
        // is reused; any other row view is replaced by a new footer inflation.
        if (convertView == null || convertView.getTag() != TAG) {
            convertView = getLayoutInflater().inflate(R.layout.statistics_list_item_footer, parent, false);
            convertView.setTag(TAG);
        }

        TextView header = (TextView) convertView.findViewById(R.id.StatisticsListItemFooterTextView);
        header.setText(mText);
        // The layout's original top and bottom padding is cached on the TextView the first time
        // that view is seen. A recycled view may already carry another footer's override, so
        // reading its current padding instead would carry that override over to an item that asked
        // for none.
        int[] layoutPadding = (int[]) header.getTag(R.id.StatisticsListItemFooterTextView);
        if (layoutPadding == null) {
            layoutPadding = new int[] {header.getPaddingTop(), header.getPaddingBottom()};
            header.setTag(R.id.StatisticsListItemFooterTextView, layoutPadding);
        }
        // Only overridden sides change; left and right keep their current padding and any side
        // left at -1 keeps the layout's own padding. For example, (-1, 0) zeros only the bottom.
        int left = header.getPaddingLeft();
        int top = layoutPadding[0];
        int right = header.getPaddingRight();
        int bottom = layoutPadding[1];
        if (mOverrideTopPadding != -1) {
            top = mOverrideTopPadding;
        }
        if (mOverrideBottomPadding != -1) {
            bottom = mOverrideBottomPadding;
        }
        header.setPadding(left, top, right, bottom);

        return convertView;
    }
}
