/*
 * Dialog cancel listener that acts according to kind. Kind 0 calls invoke on the target as an hd6.
 * Any other kind treats the target as an ll0 and passes its field b, with a new cl0 built on it,
 * to sy3.a.
 */
package unnamed;

import android.content.DialogInterface;

public final class CancelCallback implements DialogInterface.OnCancelListener {
    public final int kind;
    public final Object target;

    public CancelCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                ((hd6) this.target).invoke();
                return;
            default:
                ads_mobile_sdk.ll0 source = (ads_mobile_sdk.ll0) this.target;
                source.getClass();
                ads_mobile_sdk.sy3.a(source.b, null, new ads_mobile_sdk.cl0(source, null, 7), 3);
                return;
        }
    }
}
