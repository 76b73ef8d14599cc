/*
 * Row animation listener with two modes fixed by which constructor is used. On end, both modes
 * detach the listener and report the holder finished to the owner. They then drop the holder from
 * the owner's removeAnimations (mode 0) or addAnimations (mode 1) list and call
 * dispatchFinishedWhenDone. Mode 0 restores full opacity when the animation ends, while mode 1
 * does so only on cancel.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class ViewAnimatorListener extends AnimatorListenerAdapter {
  public final int mode;
  public final RowItemAnimator owner;
  public final RowViewHolder holder;
  public final ViewPropertyAnimator animator;
  public final View view;

  /**
   * Animator before view selects mode 0, which is paired with removeAnimations in onAnimationEnd.
   */
  public ViewAnimatorListener(RowItemAnimator itemAnimator, RowViewHolder viewHolder, ViewPropertyAnimator viewPropertyAnimator, View view) {
    this.mode = 0;
    this.owner = itemAnimator;
    this.holder = viewHolder;
    this.animator = viewPropertyAnimator;
    this.view = view;
  }

  @Override
  public final void onAnimationEnd(Animator animator) {
    switch (this.mode) {
      case 0:
        // Cleared first, because a view's ViewPropertyAnimator is shared by later animations on
        // that view and would otherwise call this listener again.
        this.animator.setListener(null);
        this.view.setAlpha(1.0f);
        this.owner.dispatchAnimationFinished(this.holder);
        // The holder leaves the pending list before dispatchFinishedWhenDone runs, so that call
        // sees the updated list.
        this.owner.removeAnimations.remove(this.holder);
        this.owner.dispatchFinishedWhenDone();
        return;
      default:
        this.animator.setListener(null);
        this.owner.dispatchAnimationFinished(this.holder);
        this.owner.addAnimations.remove(this.holder);
        this.owner.dispatchFinishedWhenDone();
        return;
    }
  }

  @Override
  public void onAnimationCancel(Animator animator) {
    switch (this.mode) {
      case 1:
        // Mode 1 never touches alpha on end, so cancel is its only place that restores full
        // opacity.
        this.view.setAlpha(1.0f);
        return;
      default:
        super.onAnimationCancel(animator);
        return;
    }
  }

  /**
   * View before animator selects mode 1, which is paired with addAnimations in onAnimationEnd.
   */
  public ViewAnimatorListener(RowItemAnimator itemAnimator, RowViewHolder viewHolder, View view, ViewPropertyAnimator viewPropertyAnimator) {
    this.mode = 1;
    this.owner = itemAnimator;
    this.holder = viewHolder;
    this.view = view;
    this.animator = viewPropertyAnimator;
  }

  @Override
  public final void onAnimationStart(Animator animator) {
    switch (this.mode) {
      case 0:
        // Does nothing beyond throwing NullPointerException if owner is null.
        this.owner.getClass();
        return;
      default:
        this.owner.getClass();
        return;
    }
  }
}
