/*
 * ArrayAdapter over SimpleListItem rows in which each row builds its own view. Rows whose exact
 * class is the separator or the header are reported as disabled, so the list does not treat them
 * as selectable. The inflater is fetched once from the context's system service and exposed to
 * subclasses through getLayoutInflater.
 */
package com.ixnetor.wordfeud.ui.simplelistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ixnetor.wordfeud.R;

public class SimpleListViewAdapter extends ArrayAdapter<SimpleListItem> {
    private LayoutInflater mLayoutInflater;

    public SimpleListViewAdapter(Context context) {
        // The separator layout is passed as the resource id, but getView is overridden below, so
        // ArrayAdapter's own view building is not used.
        this(context, R.layout.simple_list_item_separator);
    }

    public SimpleListViewAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);

        mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private void guardForOutOfBounds(int position) {
        if (position > getCount()) {
            String errorMessage = String.format("Out of bounds. SimpleListView only have %s row(s)", getCount());
            throw new IllegalArgumentException(errorMessage);
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleListItem item = getItem(position);
        // A null item returns convertView unchanged.
        return item != null ? item.getView(convertView, parent) : convertView;
    }

    public boolean isEnabled(int position) {
        return !isSeparatorOrHeader(position);
    }

    protected LayoutInflater getLayoutInflater() {
        return mLayoutInflater;
    }

    public boolean isSeparatorOrHeader(int position) {
        guardForOutOfBounds(position);

        // Classes are compared exactly, so subclasses of the header or separator do not match and
        // stay enabled, as does SimpleListItemCentered.
        return getItem(position).getClass() == SimpleListItemSeparator.class ||
               getItem(position).getClass() == SimpleListItemHeader.class;
    }
}
