/*
 * Connects PersonalStatsActivity to its views. The constructor finds the required statistics list
 * and stores it in mListView, sends each item tap's position to onListItemTapped, and stores the
 * required screen layout in mScreenLayout. unbind nulls both fields and removes the list's click
 * listener.
 */
package com.ixnetor.wordfeud.ui.personalstats;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnetor.wordfeud.free.R;

public class PersonalStatsActivity_ViewBinding implements Unbinder {
  private PersonalStatsActivity target;

  private View listView;

  public PersonalStatsActivity_ViewBinding(final PersonalStatsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.StatisticsListView, "field 'mListView' and method 'onListItemTapped'");
    target.mListView = Utils.castView(view, R.id.StatisticsListView, "field 'mListView'", ListView.class);
    listView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onListItemTapped(p2);
      }
    });
    // This lookup fails if the source has no view with this id, or if that view is not a
    // RelativeLayout.
    target.mScreenLayout = Utils.findRequiredViewAsType(source, R.id.Statistics, "field 'mScreenLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PersonalStatsActivity target = this.target;
    // A second unbind call throws, because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mScreenLayout = null;

    ((AdapterView<?>) listView).setOnItemClickListener(null);
    listView = null;
  }
}
