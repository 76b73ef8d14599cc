/*
 * Binds InternalAdActivity's layout to the activity. The constructor looks up the buy button, the
 * donate view and the skip button in the source, stores the buy button in the activity's
 * mBuyButton field, and routes clicks to launchFullVersion or closeAd. unbind reverses this and
 * may run only once, after which the activity no longer receives clicks from those views.
 */
package com.ixnetor.wordfeud.free;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class InternalAdActivity$$ViewBinder<T extends InternalAdActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends InternalAdActivity> implements Unbinder {
    protected T target;

    private View buyButtonView;

    private View donateAdView;

    private View skipButtonView;

    /**
     * Each findRequiredView call fails with the quoted description when its id is absent from the
     * source, so the layout must contain all three views.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.BuyButton, "field 'mBuyButton' and method 'launchFullVersion'");
      target.mBuyButton = finder.castView(view, R.id.BuyButton, "field 'mBuyButton'");
      buyButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.launchFullVersion();
        }
      });
      view = finder.findRequiredView(source, R.id.DonateAdView, "method 'launchFullVersion'");
      donateAdView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.launchFullVersion();
        }
      });
      view = finder.findRequiredView(source, R.id.SkipButton, "method 'closeAd'");
      skipButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.closeAd();
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind has already run, so a second call throws instead of touching
      // the cleared view fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mBuyButton = null;

      buyButtonView.setOnClickListener(null);
      buyButtonView = null;
      donateAdView.setOnClickListener(null);
      donateAdView = null;
      skipButtonView.setOnClickListener(null);
      skipButtonView = null;

      this.target = null;
    }
  }
}
