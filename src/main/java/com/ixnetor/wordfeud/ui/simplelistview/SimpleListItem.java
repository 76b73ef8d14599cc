/*
 * Base for one row of a simple list: it holds the inflater that subclasses use to build their row
 * view, plus an optional data object that a caller can attach and read back.
 */
package com.ixnetor.wordfeud.ui.simplelistview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class SimpleListItem {
    private LayoutInflater mLayoutInflater;
    private Object mDataItem;

    public SimpleListItem(LayoutInflater layoutInflater) {
        mLayoutInflater = layoutInflater;
    }

    public LayoutInflater getLayoutInflater() {
        return mLayoutInflater;
    }

    public boolean hasDataItem() {
        return mDataItem != null;
    }

    public void setDataItem(Object dataItem) {
        mDataItem = dataItem;
    }

    public Object getDataItem() {
        return mDataItem;
    }

    /**
     * Subclasses either return convertView when it can be reused or inflate a new row; the adapter
     * passes its own arguments straight through to this method.
     */
    abstract public View getView(View convertView, ViewGroup parent);
}
