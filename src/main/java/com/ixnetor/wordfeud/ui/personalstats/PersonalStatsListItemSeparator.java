/*
 * Supplies a fixed separator row with no data of its own; getView only inflates the layout when
 * the offered view is missing or was not tagged with this row's constant.
 */
package com.ixnetor.wordfeud.ui.personalstats;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.ui.simplelistview.SimpleListItem;

public class PersonalStatsListItemSeparator extends SimpleListItem {
    private final static String TAG = "separator";

    public PersonalStatsListItemSeparator(LayoutInflater layoutInflater) {
        super(layoutInflater);
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        if (convertView == null || convertView.getTag() != TAG) {
            convertView = getLayoutInflater().inflate(R.layout.statistics_list_item_separator, parent, false);
            convertView.setTag(TAG);
        }
        return convertView;
    }
}
