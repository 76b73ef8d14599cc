/*
 * Shows one line of text as a list row, inflating the platform's one-line layout and tagging it so
 * a recycled row can be reused.
 */
package com.ixnetor.wordfeud.ui.simplelistview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SimpleListItemOneLine extends SimpleListItem {
	private String mText;
	
	public SimpleListItemOneLine(LayoutInflater layoutInflater, String text) {
		super(layoutInflater);
		this.mText = text;
	}

	@Override
	public View getView(View view, ViewGroup parent) {
		// A recycled view is reused only when it carries the tag set below; a missing or
		// differently tagged view is replaced by a new one.
		if (view == null || view.getTag() != "simple_list_item_1") {
			view = getLayoutInflater().inflate(android.R.layout.simple_list_item_1, null);
			view.setTag("simple_list_item_1");
		}

		TextView title = (TextView) view.findViewById(android.R.id.text1);
		title.setText(mText);

		return view;
	}
	
}
