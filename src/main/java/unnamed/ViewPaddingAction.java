/*
 * Kotlin function object whose action is picked by kind. Kind 0 inserts a stored collection into
 * the given list at index amount. Kind 1 pads a stored view by the incoming EdgeInsets plus amount
 * on every side. Any other kind sets a FrameLayout's margins the same way. The collection
 * constructor always sets kind 0; the FrameLayout constructor takes kind from its caller.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ViewPaddingAction implements Function1 {
    public final int amount;
    public final int kind;
    public final Object target;

    public ViewPaddingAction(int amount, Collection collection) {
        this.kind = 0;
        this.amount = amount;
        this.target = collection;
    }

    public ViewPaddingAction(FrameLayout frameLayout, int i, int i2) {
        this.kind = i2;
        this.target = frameLayout;
        this.amount = i;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        int i2 = this.amount;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                Collection collection = (Collection) obj2;
                // Returns whether the list changed; List.addAll throws IndexOutOfBoundsException
                // when amount exceeds the list size.
                return Boolean.valueOf(((List) obj).addAll(i2, collection));

            case 1:
                View view = (com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.h0) obj2;
                EdgeInsets insets = (EdgeInsets) obj;
                insets.getClass();
                view.setPadding(insets.left + i2, insets.top + i2, insets.right + i2, insets.bottom + i2);
                return Unit.INSTANCE;

            default:
                FrameLayout frameLayout = (FrameLayout) obj2;
                EdgeInsets insets2 = (EdgeInsets) obj;
                insets2.getClass();
                ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
                // Without margin layout params there is nothing to set, so the call does nothing.
                ViewGroup.MarginLayoutParams marginLayoutParams = layoutParams instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams : null;
                if (marginLayoutParams == null) {
                    return Unit.INSTANCE;
                }
                int i3 = insets2.left + i2;
                int i4 = insets2.top + i2;
                int i5 = insets2.right + i2;
                int i6 = insets2.bottom + i2;
                // Unchanged margins skip setLayoutParams and the layout request it triggers; a
                // left inset of 8 with amount 4 gives a left margin of 12.
                if (marginLayoutParams.leftMargin == i3 && marginLayoutParams.topMargin == i4 && marginLayoutParams.rightMargin == i5 && marginLayoutParams.bottomMargin == i6) {
                    return Unit.INSTANCE;
                }
                marginLayoutParams.setMargins(i3, i4, i5, i6);
                frameLayout.setLayoutParams(marginLayoutParams);
                return Unit.INSTANCE;
        }
    }
}
