/*
 * Connects FriendStatsActivity to its list view. The constructor finds the required list inside
 * the source view, stores it in the activity's mListView field, and sends each item tap's position
 * to the activity's onListItemTapped. unbind clears the field and the click listener.
 */
package com.ixnetor.wordfeud.ui.personalstats;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnetor.wordfeud.free.R;

public class FriendStatsActivity_ViewBinding implements Unbinder {
  private FriendStatsActivity target;

  private View listView;

  public FriendStatsActivity_ViewBinding(final FriendStatsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.FriendStatsListView, "field 'mListView' and method 'onListItemTapped'");
    target.mListView = Utils.castView(view, R.id.FriendStatsListView, "field 'mListView'", ListView.class);
    // The view is kept here so that unbind can remove the listener after the activity's field has
    // been cleared.
    listView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onListItemTapped(p2);
      }
    });
  }

  @Override
  public void unbind() {
    FriendStatsActivity target = this.target;
    // The target is nulled on the first unbind, so a second unbind call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;

    ((AdapterView<?>) listView).setOnItemClickListener(null);
    listView = null;
  }
}
