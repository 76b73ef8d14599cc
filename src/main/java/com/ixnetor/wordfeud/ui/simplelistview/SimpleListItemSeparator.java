/*
 * Blank spacer row whose minimum height in pixels comes from the constructor.
 */
package com.ixnetor.wordfeud.ui.simplelistview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnetor.wordfeud.R;

public class SimpleListItemSeparator extends SimpleListItem {
    private int mHeight;

    public SimpleListItemSeparator(LayoutInflater layoutInflater, int height) {
        super(layoutInflater);

        mHeight = height;
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        if (convertView == null || convertView.getTag() != "separator") {
            convertView = getLayoutInflater().inflate(R.layout.simple_list_item_separator, parent, false);
            // The height is applied only when a new view is inflated; a reused view keeps whatever
            // minimum height it already had.
            convertView.setMinimumHeight(mHeight);
        }
        return convertView;
    }
}
