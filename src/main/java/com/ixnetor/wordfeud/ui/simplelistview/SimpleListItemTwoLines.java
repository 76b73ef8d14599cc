/*
 * Shows a title and a description as a two-line list row using the platform's two-line layout,
 * which is tagged so a recycled row can be reused.
 */
package com.ixnetor.wordfeud.ui.simplelistview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SimpleListItemTwoLines extends SimpleListItem {
	private String mText;
	private String mDescription;
	
	public SimpleListItemTwoLines(LayoutInflater layoutInflater, String text, String description) {
		super(layoutInflater);
		this.mText = text;
		this.mDescription = description;
	}

	@Override
	public View getView(View view, ViewGroup parent) {
		// The tag check keeps this item from reusing a one-line row, which has no text2 view for
		// the description.
		if (view == null || view.getTag() != "simple_list_item_2") {
			view = getLayoutInflater().inflate(android.R.layout.simple_list_item_2, null);
			view.setTag("simple_list_item_2");
		}

		TextView line1 = (TextView) view.findViewById(android.R.id.text1);
		TextView line2 = (TextView) view.findViewById(android.R.id.text2);
		line1.setText(mText);
		line2.setText(mDescription);

		return view;
	}
	
}
