/*
 * Implements six interfaces, and each method picks its behaviour from the kind fixed at
 * construction. d builds a keyed primitive wrapper for kind 28 and an AES-CMAC object otherwise. h
 * returns a one-element array chosen by kind. i rebuilds ka or ia objects from a Bundle. k writes
 * a flag in ku0. Static helpers return platform accessibility actions or throw exceptions.
 */
package unnamed;

import android.app.UiModeManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.firebase.abt.component.AbtRegistrar;

import java.security.GeneralSecurityException;
import java.security.Provider;
import java.util.ArrayList;

public final class TaggedFactory implements tz0, qb2, h4, com.facebook.internal.p, jf0, ia5 {
    /**
     * These constants hold kinds 0 to 4. None matches the case labels 8, 9, 25 or 28, so for them
     * d, h and i take their default branches.
     */
    public static final TaggedFactory ZERO = new TaggedFactory(0);
    public static final TaggedFactory ONE = new TaggedFactory(1);
    public static final TaggedFactory TWO = new TaggedFactory(2);
    public static final TaggedFactory THREE = new TaggedFactory(3);
    public static final TaggedFactory FOUR = new TaggedFactory(4);
    public final int kind;

    public TaggedFactory(int kind) {
        this.kind = kind;
    }

    /**
     * Plain cast, so any other type throws ClassCastException.
     */
    public static UiModeManager.ContrastChangeListener asContrastChangeListener(Object o) {
        return (UiModeManager.ContrastChangeListener) o;
    }

    /**
     * This and the similar getters below return the platform AccessibilityAction constant
     * unchanged.
     */
    public static AccessibilityNodeInfo.AccessibilityAction pageUpAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_UP;
    }

    /**
     * Always throws lm4, so it never returns normally.
     */
    public static void throwFailure() {
        throw new lm4(0);
    }

    public static void throwNullPointer(String message) {
        throw new NullPointerException(message);
    }

    public static AccessibilityNodeInfo.AccessibilityAction dragStartAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_START;
    }

    public static AccessibilityNodeInfo.AccessibilityAction pressAndHoldAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_PRESS_AND_HOLD;
    }

    public static AccessibilityNodeInfo.AccessibilityAction imeEnterAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_IME_ENTER;
    }

    public static AccessibilityNodeInfo.AccessibilityAction dragDropAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_DROP;
    }

    public static AccessibilityNodeInfo.AccessibilityAction dragCancelAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_CANCEL;
    }

    public static AccessibilityNodeInfo.AccessibilityAction showTextSuggestionsAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TEXT_SUGGESTIONS;
    }

    public static AccessibilityNodeInfo.AccessibilityAction pageDownAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_DOWN;
    }

    public static AccessibilityNodeInfo.AccessibilityAction pageLeftAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_LEFT;
    }

    public static AccessibilityNodeInfo.AccessibilityAction pageRightAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_RIGHT;
    }

    public static AccessibilityNodeInfo.AccessibilityAction showTooltipAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TOOLTIP;
    }

    public static AccessibilityNodeInfo.AccessibilityAction hideTooltipAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_HIDE_TOOLTIP;
    }

    private final void doNothing() {
    }

    private final void doNothingElse() {
    }

    @Override
    public Object d(jy5 source) {
        int kind = this.kind;
        Object result = null;
        switch (kind) {
            case 28: {
                // For kind 28 the source must be an nt3. Its parameters go through nt3.M before
                // any field is read.
                me5 parameters = ((nt3) source).f;
                nt3.M(parameters);
                Integer idRequirement = parameters.f;
                // The primitive comes from the sp3.d registry, looked up by the gc class and
                // parameters.a, then applied to parameters.c.
                gc primitive = (gc) sp3.d.a(gc.class, parameters.a).a(parameters.c);
                st4 prefixType = parameters.e;
                // Prefix by ordinal: 1 uses tt4.b(id); 2 and 4 use tt4.a(id); 3 uses the static
                // tt4.a value with no id. Any other ordinal goes to y13.l and returns null.
                int ordinal = prefixType.ordinal();
                byte[] prefix;
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        if (ordinal == 3) {
                            prefix = tt4.a.b();
                        } else {
                            if (ordinal != 4) {
                                y13.l(prefixType, "unknown output prefix type ");
                                return result;
                            }
                            prefix = tt4.a(idRequirement).b();
                        }
                    } else {
                        prefix = tt4.a(idRequirement).b();
                    }
                } else {
                    prefix = tt4.b(idRequirement).b();
                }
                kc created = new kc(primitive, prefix);
                // Only a prefix of 0 or 5 bytes lets the kc be returned. Any other length is
                // passed to yb0.o instead.
                if (prefix.length != 0 && prefix.length != 5) {
                    yb0.o("identifier has an invalid length");
                } else {
                    result = created;
                }
                return result;
            }
            default: {
                oc key = (oc) source;
                // The default branch requires the key's f.a to be 32 and r35.d(1) to be true.
                // Otherwise it reports the matching message through ww7.m.
                if (key.f.a == 32) {
                    if (r35.d(1)) {
                        Provider provider = xm8.J();
                        // A null provider, or a provider that fails with GeneralSecurityException,
                        // ends at new jr0(key).
                        if (provider != null) {
                            try {
                                return jr0.a(key, provider);
                            } catch (GeneralSecurityException ignored) {
                                // falls back to the default implementation below
                            }
                        }
                        result = new jr0(key);
                    } else {
                        ww7.m("Cannot use AES-CMAC in FIPS-mode.");
                    }
                } else {
                    ww7.m("AesCmacKey size wrong, must be 32 bytes");
                }
                return result;
            }
        }
    }

    @Override
    public lb2[] h() {
        // Kind 8 gives an r3, kind 9 gives a v3, and every other kind gives a dc, each in a new
        // array per call.
        switch (this.kind) {
            case 8:
                return new lb2[]{new r3()};
            case 9:
                return new lb2[]{new v3()};
            default:
                return new lb2[]{new dc()};
        }
    }

    @Override
    public kf0 i(Bundle bundle) {
        int kind = this.kind;
        int index = 0;
        // Bundle keys are Integer.toString(n, 36). For n below 10 these match the decimal digits,
        // so key 7 is "7".
        switch (kind) {
            case 25: {
                ArrayList parcelableArrayList = bundle.getParcelableArrayList(Integer.toString(1, 36));
                ia[] items;
                // A missing list gives an empty array. Otherwise each Bundle in the list is turned
                // into an ia through ia.i, keeping its index.
                if (parcelableArrayList == null) {
                    items = new ia[0];
                } else {
                    items = new ia[parcelableArrayList.size()];
                    for (; index < parcelableArrayList.size(); index++) {
                        Bundle itemBundle = (Bundle) parcelableArrayList.get(index);
                        items[index] = (ia) ia.i.i(itemBundle);
                    }
                }
                long position = bundle.getLong(Integer.toString(2, 36), 0L);
                // Defaults when absent: position 0, duration -9223372036854775807 (Long.MIN_VALUE
                // + 1), and count 0 from getInt.
                long duration = bundle.getLong(Integer.toString(3, 36), -9223372036854775807L);
                int count = bundle.getInt(Integer.toString(4, 36));
                return new ka(items, position, duration, count);
            }
            default: {
                long time = bundle.getLong(Integer.toString(0, 36));
                // Defaults when absent: count and originalCount -1, time and offset 0, flag false,
                // and empty arrays for missing lists or arrays.
                int count = bundle.getInt(Integer.toString(1, 36), -1);
                int originalCount = bundle.getInt(Integer.toString(7, 36), -1);
                ArrayList parcelableArrayList = bundle.getParcelableArrayList(Integer.toString(2, 36));
                int[] intArray = bundle.getIntArray(Integer.toString(3, 36));
                long[] longArray = bundle.getLongArray(Integer.toString(4, 36));
                long offset = bundle.getLong(Integer.toString(5, 36));
                boolean flag = bundle.getBoolean(Integer.toString(6, 36));
                // toArray into a Uri array throws ArrayStoreException if the list holds anything
                // that is not a Uri.
                return new ia(time, count, originalCount, intArray == null ? new int[0] : intArray,
                        parcelableArrayList == null ? new Uri[0] : (Uri[]) parcelableArrayList.toArray(new Uri[0]),
                        longArray == null ? new long[0] : longArray, offset, flag);
            }
        }
    }

    @Override
    public Object j(se2 container) {
        // Delegates to AbtRegistrar.a with the container.
        return AbtRegistrar.a(container);
    }

    @Override
    public void k(boolean enabled) {
        if (enabled) {
            // Reading ku0.a initializes ku0 before its flag is written. The write is skipped when
            // ua1.a already contains ku0.class. A Throwable from the write is passed to ua1.a with
            // that class. Both branches differ only in the value written.
            ku0 instance = ku0.a;
            if (!ua1.a.contains(ku0.class)) {
                try {
                    ku0.f.set(true);
                } catch (Throwable e) {
                    ua1.a(ku0.class, e);
                }
            }
        } else {
            ku0 instance = ku0.a;
            if (!ua1.a.contains(ku0.class)) {
                try {
                    ku0.f.set(false);
                } catch (Throwable e) {
                    ua1.a(ku0.class, e);
                }
            }
        }
    }

    public void readKind() {
        int kind = this.kind;
    }
}
