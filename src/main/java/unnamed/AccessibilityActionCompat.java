/*
 * Wraps accessibility actions so each instance carries a framework AccessibilityAction object
 * together with its integer id. A static block builds one instance for each action id on a long
 * list. The low ids are powers of two, while newer actions come from
 * AccessibilityNodeInfo.AccessibilityAction, or are built from their android.R.id value when the
 * running platform is too old. Six of these instances are kept in public constants. Equality and
 * hashing depend on the wrapped action object alone, and toString turns the id into a readable
 * name through AccessibilityActionNames.
 */
package unnamed;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;

public final class AccessibilityActionCompat {
    /**
     * Each of these six constants is assigned exactly once in the static block below. The focus
     * and scroll-forward/backward ones come from bit ids, and the scroll up/down ones from
     * framework action objects.
     */
    public static final AccessibilityActionCompat ACTION_CLEAR_ACCESSIBILITY_FOCUS;
    public static final AccessibilityActionCompat ACTION_SCROLL_UP;
    public static final AccessibilityActionCompat ACTION_SCROLL_BACKWARD;
    public static final AccessibilityActionCompat ACTION_SCROLL_DOWN;
    public static final AccessibilityActionCompat ACTION_SCROLL_FORWARD;
    public static final AccessibilityActionCompat ACTION_ACCESSIBILITY_FOCUS;
    /**
     * Never null after construction: the constructor stores either the supplied object or a newly
     * built AccessibilityAction.
     */
    public final Object mAction;
    /**
     * The raw action id, kept apart from mAction because equals and hashCode ignore it while
     * toString uses it to look up a name.
     */
    public final int mActionId;

    static {
        // With a null first argument the constructor builds a new AccessibilityAction from the id
        // and a null label. The ids from 1 up to 2097152 in this block are the successive powers
        // of two, one bit per action.
        new AccessibilityActionCompat(null, 1, null, null);
        new AccessibilityActionCompat(null, 2, null, null);
        new AccessibilityActionCompat(null, 4, null, null);
        new AccessibilityActionCompat(null, 8, null, null);
        new AccessibilityActionCompat(null, 16, null, null);
        new AccessibilityActionCompat(null, 32, null, null);

        //64
        ACTION_ACCESSIBILITY_FOCUS = new AccessibilityActionCompat(null, 64, null, null);
        //128
        ACTION_CLEAR_ACCESSIBILITY_FOCUS = new AccessibilityActionCompat(null, 128, null, null);

        new AccessibilityActionCompat(null, 256, null, MoveAtGranularityArguments.class);
        new AccessibilityActionCompat(null, 512, null, MoveAtGranularityArguments.class);
        new AccessibilityActionCompat(null, 1024, null, MoveHtmlArguments.class);
        new AccessibilityActionCompat(null, 2048, null, MoveHtmlArguments.class);

        //4096
        ACTION_SCROLL_FORWARD = new AccessibilityActionCompat(null, 4096, null, null);
        //8192
        ACTION_SCROLL_BACKWARD = new AccessibilityActionCompat(null, 8192, null, null);

        new AccessibilityActionCompat(null, 16384, null, null);
        new AccessibilityActionCompat(null, 32768, null, null);
        new AccessibilityActionCompat(null, 65536, null, null);
        new AccessibilityActionCompat(null, 131072, null, SetSelectionArguments.class);
        new AccessibilityActionCompat(null, 262144, null, null);
        new AccessibilityActionCompat(null, 524288, null, null);
        new AccessibilityActionCompat(null, 1048576, null, null);
        new AccessibilityActionCompat(null, 2097152, null, BaseLayoutNode.class);
        // From here on the framework supplies the action object, so the constructor stores it as
        // is and the id argument only fills mActionId.
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_ON_SCREEN, android.R.id.accessibilityActionShowOnScreen, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_TO_POSITION, android.R.id.accessibilityActionScrollToPosition, null, ScrollToPositionArguments.class);
        ACTION_SCROLL_UP = new AccessibilityActionCompat((Object)AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP, android.R.id.accessibilityActionScrollUp, null, null);
        new AccessibilityActionCompat((Object)AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_LEFT, android.R.id.accessibilityActionScrollLeft, null, null);
        ACTION_SCROLL_DOWN = new AccessibilityActionCompat((Object)AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_DOWN, android.R.id.accessibilityActionScrollDown, null, null);
        new AccessibilityActionCompat((Object)AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_RIGHT, android.R.id.accessibilityActionScrollRight, null, null);
        // Actions from later platform levels are read only when SDK_INT reaches the stated level.
        // On an older device null is passed and the fallback builds a plain action instead; for
        // example, on level 28 this line yields new
        // AccessibilityAction(android.R.id.accessibilityActionPageUp, null).
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 29 ? AccessibilityActionsApi.pageUp() : null, android.R.id.accessibilityActionPageUp, null, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 29 ? AccessibilityActionsApi.pageDown() : null, android.R.id.accessibilityActionPageDown, null, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 29 ? AccessibilityActionsApi.pageLeft() : null, android.R.id.accessibilityActionPageLeft, null, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 29 ? AccessibilityActionsApi.pageRight() : null, android.R.id.accessibilityActionPageRight, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_CONTEXT_CLICK, android.R.id.accessibilityActionContextClick, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS, android.R.id.accessibilityActionSetProgress, null, SetProgressArguments.class);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_MOVE_WINDOW, android.R.id.accessibilityActionMoveWindow, null, MoveWindowArguments.class);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 28 ? AccessibilityActionsApi.showTooltip() : null, android.R.id.accessibilityActionShowTooltip, null, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 28 ? AccessibilityActionsApi.hideTooltip() : null, android.R.id.accessibilityActionHideTooltip, null, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 30 ? AccessibilityActionsApi.pressAndHold() : null, android.R.id.accessibilityActionPressAndHold, null, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 30 ? AccessibilityActionsApi.imeEnter() : null, android.R.id.accessibilityActionImeEnter, null, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 32 ? AccessibilityActionsApi.dragStart() : null, android.R.id.accessibilityActionDragStart, null, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 32 ? AccessibilityActionsApi.dragDrop() : null, android.R.id.accessibilityActionDragDrop, null, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 32 ? AccessibilityActionsApi.dragCancel() : null, android.R.id.accessibilityActionDragCancel, null, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 33 ? AccessibilityActionsApi.showTextSuggestions() : null, android.R.id.accessibilityActionShowTextSuggestions, null, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 34 ? FocusOrder.scrollInDirection() : null, android.R.id.accessibilityActionScrollInDirection, null, null);
        // touches the holder so it is initialized before the full SDK version is read
        final VersionInfo instance = VersionInfo.INSTANCE;
        // Needs both SDK_INT of at least 36 and FullSdkVersion.get() of at least 3600001. If
        // either check fails, the fallback builds an action from the bare id 16908383 with no
        // label.
        new AccessibilityActionCompat((Build.VERSION.SDK_INT >= 36 && FullSdkVersion.get() >= 3600001) ? Api36AccessibilityActions.action() : null, 16908383, null, null);
    }

    /**
     * Makes a labelled action. Because no prebuilt object is passed, the label goes into the new
     * AccessibilityAction, where toString can later read it.
     */
    public AccessibilityActionCompat(final int n, final String label) {
        this(null, n, label, null);
    }

    /**
     * Stores mActionId first, then either adopts the given action object or creates one from the
     * id and label. The label is used only in the second case, so it is dropped whenever an object
     * is passed in.
     */
    public AccessibilityActionCompat(final Object anyNullOrInstance, final int mActionId, final CharSequence label, final Class cls) {
        this.mActionId = mActionId;
        if (anyNullOrInstance == null) {
            this.mAction = new AccessibilityNodeInfo.AccessibilityAction(mActionId, label);
            return;
        }
        this.mAction = anyNullOrInstance;
    }

    /**
     * Two wrappers are equal when their action objects are equal, whatever their mActionId values.
     * Since mAction is never null after construction, the result comes down to mAction.equals.
     */
    @Override
    public final boolean equals(final Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof AccessibilityActionCompat)) {
            return false;
        }
        final Object mAction = ((AccessibilityActionCompat)o).mAction;
        final Object mAction2 = this.mAction;
        if (mAction2 == null) {
            if (mAction != null) {
                return false;
            }
        }
        else if (!mAction2.equals(mAction)) {
            return false;
        }
        return true;
    }

    /**
     * Derived from mAction alone, matching equals, so equal wrappers hash alike; the zero branch
     * covers a null action.
     */
    @Override
    public final int hashCode() {
        final Object mAction = this.mAction;
        int hashCode;
        if (mAction != null) {
            hashCode = mAction.hashCode();
        }
        else {
            hashCode = 0;
        }
        return hashCode;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("AccessibilityActionCompat: ");
        final String name = AccessibilityActionNames.nameOf(this.mActionId);
        String obj = name;
        // When nameOf reports ACTION_UNKNOWN, a label takes its place if one exists. For example,
        // new AccessibilityActionCompat(id, "Archive") with an id nameOf does not know prints
        // "AccessibilityActionCompat: Archive"; with no label the text stays ACTION_UNKNOWN.
        if (name.equals("ACTION_UNKNOWN")) {
            if (((AccessibilityNodeInfo.AccessibilityAction)this.mAction).getLabel() != null) {
                obj = ((AccessibilityNodeInfo.AccessibilityAction)this.mAction).getLabel().toString();
            }
        }
        sb.append(obj);
        return sb.toString();
    }
}
