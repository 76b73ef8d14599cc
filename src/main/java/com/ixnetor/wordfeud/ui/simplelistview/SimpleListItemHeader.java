/*
 * Section-header row: it inflates the layout returned by getItemLayout, which subclasses can
 * override, and sets the text and its left or right alignment on every call, so a recycled view
 * never keeps the previous item's gravity.
 */
package com.ixnetor.wordfeud.ui.simplelistview;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnetor.wordfeud.R;

public class SimpleListItemHeader extends SimpleListItem {
    private CharSequence mText;

    /**
     * Package-private and false by default, which gives left alignment.
     */
    boolean mRightAligned;

    public SimpleListItemHeader(LayoutInflater layoutInflater, CharSequence text) {
        super(layoutInflater);

        mText = text;
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        // Any view tagged with the same "header" literal is reused, including one built by a
        // centered row.
        if (convertView == null || convertView.getTag() != "header") {
            convertView = getLayoutInflater().inflate(getItemLayout(), parent, false);
            convertView.setTag("header");
        }
        TextView headerTextView = (TextView)convertView.findViewById(android.R.id.text1);
        headerTextView.setText(mText);
        headerTextView.setGravity(mRightAligned ? Gravity.RIGHT : Gravity.LEFT);

        return convertView;
    }

    protected int getItemLayout() { return R.layout.simple_list_item_header; }

    public void setRightAlignedText(boolean b) { mRightAligned = b; }
}
