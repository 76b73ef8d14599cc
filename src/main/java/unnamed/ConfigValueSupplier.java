/*
 * Supplies one configuration value per instance, choosing the source by the kind passed at
 * construction; the five shared constants cover kinds 0 to 4. Kinds 0 to 2 return a method result
 * from zzaio.b.get(), kind 3 narrows such a result to int, and any other kind reads through
 * zzakt.b.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzaio;
import com.google.android.gms.internal.measurement.zzakt;
import com.google.android.gms.internal.measurement.zzaku;
import com.google.android.gms.measurement.internal.zzgo;

import java.util.List;

public final class ConfigValueSupplier implements FlagSupplier {

    public static final ConfigValueSupplier FIFTH_FLAGS;
    public static final ConfigValueSupplier FIRST_FLAGS;
    public static final ConfigValueSupplier FOURTH_FLAGS;
    public static final ConfigValueSupplier SECOND_FLAGS;
    public static final ConfigValueSupplier THIRD_FLAGS;
    public final int kind;

    static {
        FIRST_FLAGS = new ConfigValueSupplier(0);
        SECOND_FLAGS = new ConfigValueSupplier(1);
        THIRD_FLAGS = new ConfigValueSupplier(2);
        FOURTH_FLAGS = new ConfigValueSupplier(3);
        FIFTH_FLAGS = new ConfigValueSupplier(4);
    }

    public ConfigValueSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public Object supply() {
        // Every branch first reads zzgo.a, which makes zzgo initialize before the value is
        // fetched; the list itself stays in a local.
        switch(this.kind) {
            case 0: {
                List list = zzgo.a;
                return zzaio.b.get().o0();
            }
            case 1: {
                List list = zzgo.a;
                return zzaio.b.get().I();
            }
            case 2: {
                List list = zzgo.a;
                return zzaio.b.get().Q();
            }
            case 3: {
                List list = zzgo.a;
                return ((int)zzaio.b.get().A());
            }
            default: {
                List list = zzgo.a;
                return ((zzaku)zzakt.b.a.a).zzb();
            }
        }
    }
}
