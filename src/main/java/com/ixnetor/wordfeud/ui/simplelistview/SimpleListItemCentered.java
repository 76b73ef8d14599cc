/*
 * Row that shows one fixed text in a centered layout, reusing a recycled view when that view
 * carries the same tag.
 */
package com.ixnetor.wordfeud.ui.simplelistview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnetor.wordfeud.R;

public class SimpleListItemCentered extends SimpleListItem {
    private CharSequence mText;

    public SimpleListItemCentered(LayoutInflater layoutInflater, CharSequence text) {
        super(layoutInflater);

        mText = text;
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        // Tags are compared with != (by reference), which matches because every tag set here and
        // in the header row is the same interned literal; a view tagged by either class is reused
        // here, and text1 is then looked up in it.
        if (convertView == null || convertView.getTag() != "header") {
            convertView = getLayoutInflater().inflate(R.layout.simple_list_item_centered, parent, false);
            convertView.setTag("header");
        }
        TextView headerTextView = (TextView)convertView.findViewById(android.R.id.text1);
        headerTextView.setText(mText);

        return convertView;
    }
}
