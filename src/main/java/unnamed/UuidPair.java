/*
 * Writes a UUID as two longs, most significant first, through Externalizable, and after reading
 * replaces itself with a UuidValue through readResolve.
 */
package unnamed;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public final class UuidPair implements Externalizable {
    public long leastSignificantBits;
    public long mostSignificantBits;

    private final Object readResolve() {
        long j = this.mostSignificantBits;
        long j2 = this.leastSignificantBits;
        // Both halves zero return the shared NIL constant rather than a new object.
        if (j == 0 && j2 == 0) {
            return UuidValue.NIL;
        }
        return new UuidValue(j, j2);
    }

    @Override
    public final void readExternal(ObjectInput input) throws IOException {
        input.getClass();
        // Reads in the order writeExternal writes; swapping the two reads would transpose the
        // halves.
        this.mostSignificantBits = input.readLong();
        this.leastSignificantBits = input.readLong();
    }

    @Override
    public final void writeExternal(ObjectOutput output) throws IOException {
        output.getClass();
        output.writeLong(this.mostSignificantBits);
        output.writeLong(this.leastSignificantBits);
    }
}
