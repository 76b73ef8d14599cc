/*
 * RecordBase subtype; both constructors call the RecordBase constructor with zero.
 */
package unnamed;

public class DefaultRecord extends RecordBase
{
    public DefaultRecord() {
        super(0);
    }

    public DefaultRecord(final int n) {
        super(0);
    }
}
