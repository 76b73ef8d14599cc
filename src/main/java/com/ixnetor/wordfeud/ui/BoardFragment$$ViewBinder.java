/*
 * Wires BoardFragment's view fields and button clicks to a layout through ButterKnife's Finder,
 * and undoes that wiring later. bind only creates an InnerUnbinder, whose constructor does every
 * lookup. The play/pass, clear and swap buttons are looked up as required views, stored in their
 * fields and given click listeners that call the matching tap method on the fragment. The other
 * fields are filled by required or optional typed lookups. The unbinder keeps the target and the
 * three clickable views so that unbind can null every field, detach the listeners and then refuse
 * a second call.
 */
package com.ixnetor.wordfeud.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixnetor.wordfeud.R;

/**
 * Binder for any BoardFragment subtype. It holds no state of its own, so each bind call is
 * independent of the others.
 */
public class BoardFragment$$ViewBinder<T extends BoardFragment> implements ViewBinder<T> {
  /**
   * Every lookup and listener is set up eagerly inside the returned unbinder's constructor. The
   * caller must keep that Unbinder to release the views later.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Lives between bind and unbind. A null target means the bindings have already been cleared.
   */
  protected static class InnerUnbinder<T extends BoardFragment> implements Unbinder {
    protected T target;

    /**
     * These three fields keep the clickable views themselves, because unbind nulls the target's
     * fields before it detaches their click listeners.
     */
    private View view2131558620;

    private View view2131558621;

    private View view2131558622;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A required lookup throws when the id is absent from the source. The description names both
      // the field and the click method, for that error message.
      view = finder.findRequiredView(source, R.id.PlayPassButton, "field 'mPlayPassButton' and method 'onPlayPassButtonTapped'");
      target.mPlayPassButton = finder.castView(view, R.id.PlayPassButton, "field 'mPlayPassButton'");
      view2131558620 = view;
      // A DebouncingOnClickListener filters out clicks that come in quick succession, so a fast
      // double tap does not run the action twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPlayPassButtonTapped();
        }
      });
      view = finder.findRequiredView(source, R.id.ClearButton, "field 'mShuffleClearButton' and method 'onClearButtonTapped'");
      target.mShuffleClearButton = finder.castView(view, R.id.ClearButton, "field 'mShuffleClearButton'");
      view2131558621 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClearButtonTapped();
        }
      });
      view = finder.findRequiredView(source, R.id.SwapButton, "field 'mSwapButton' and method 'onSwapButtonTapped'");
      target.mSwapButton = finder.castView(view, R.id.SwapButton, "field 'mSwapButton'");
      view2131558622 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSwapButtonTapped();
        }
      });
      // An optional lookup leaves the field null when the layout has no such view. BoardFragment
      // only touches this button on tablets.
      target.mResignRematchButton = finder.findOptionalViewAsType(source, R.id.ResignRematchButton, "field 'mResignRematchButton'", Button.class);
      target.mContentLayout = finder.findRequiredViewAsType(source, R.id.GameContentLayout, "field 'mContentLayout'", FrameLayout.class);
      target.mBagCountText = finder.findRequiredViewAsType(source, R.id.BagCountTextView, "field 'mBagCountText'", TextView.class);
      target.mFirstPlayerNameTextView = finder.findRequiredViewAsType(source, R.id.Player1TextView, "field 'mFirstPlayerNameTextView'", TextView.class);
      target.mFirstPlayerScoreTextView = finder.findRequiredViewAsType(source, R.id.Player1ScoreTextView, "field 'mFirstPlayerScoreTextView'", TextView.class);
      target.mFirstPlayerLinearLayout = finder.findRequiredViewAsType(source, R.id.Player1Layout, "field 'mFirstPlayerLinearLayout'", LinearLayout.class);
      target.mSecondPlayerNameTextView = finder.findRequiredViewAsType(source, R.id.Player2TextView, "field 'mSecondPlayerNameTextView'", TextView.class);
      target.mSecondPlayerScoreTextView = finder.findRequiredViewAsType(source, R.id.Player2ScoreTextView, "field 'mSecondPlayerScoreTextView'", TextView.class);
      target.mSecondPlayerLinearLayout = finder.findRequiredViewAsType(source, R.id.Player2Layout, "field 'mSecondPlayerLinearLayout'", LinearLayout.class);
      target.mPlayersLayout = finder.findRequiredViewAsType(source, R.id.PlayersLayout, "field 'mPlayersLayout'", ViewGroup.class);
      target.mRootLayout = finder.findRequiredViewAsType(source, R.id.LinearLayout, "field 'mRootLayout'", LinearLayout.class);
      target.mFooterLayout = finder.findRequiredViewAsType(source, R.id.FooterLayout, "field 'mFooterLayout'", LinearLayout.class);
      // Also optional. BoardFragment null-checks this view before each use.
      target.mLanguageTextView = finder.findOptionalViewAsType(source, R.id.LanguageTextView, "field 'mLanguageTextView'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, because the first call ends by clearing this.target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mPlayPassButton = null;
      target.mShuffleClearButton = null;
      target.mSwapButton = null;
      target.mResignRematchButton = null;
      target.mContentLayout = null;
      target.mBagCountText = null;
      target.mFirstPlayerNameTextView = null;
      target.mFirstPlayerScoreTextView = null;
      target.mFirstPlayerLinearLayout = null;
      target.mSecondPlayerNameTextView = null;
      target.mSecondPlayerScoreTextView = null;
      target.mSecondPlayerLinearLayout = null;
      target.mPlayersLayout = null;
      target.mRootLayout = null;
      target.mFooterLayout = null;
      target.mLanguageTextView = null;

      // Listeners are cleared through the stored views because the target fields that point to the
      // same views were nulled just above.
      view2131558620.setOnClickListener(null);
      view2131558620 = null;
      view2131558621.setOnClickListener(null);
      view2131558621 = null;
      view2131558622.setOnClickListener(null);
      view2131558622 = null;

      this.target = null;
    }
  }
}
