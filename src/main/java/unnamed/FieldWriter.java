/*
 * Field-writing callback with a mode switch: mode 0 writes nothing, and any other mode either
 * passes the object and field.a straight to writer.a or delegates to field.b.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzaam;
import com.google.android.gms.internal.measurement.zzabd;
import com.google.android.gms.internal.measurement.zzabq;
import com.google.android.gms.internal.measurement.zzadu;

public final class FieldWriter implements zzabq {
    public final int mode;

    public FieldWriter(int mode) {
        this.mode = mode;
    }

    private final void writeStringField(zzaam field, Object obj, zzabd writer) {
    }

    @Override
    public final void a(zzaam field, Object obj, zzabd writer) {
        switch (this.mode) {
            case 0:
                break;
            default:
                // The direct path needs field.d set and a value strictly above 20. With 21 it
                // calls writer.a, while with exactly 20 it falls through to field.b.
                if (field.d && ((zzadu) zzadu.b.get()).a > 20) {
                    writer.a(obj, field.a);
                    break;
                }
                field.b(obj, writer);
                break;
        }
    }
}
