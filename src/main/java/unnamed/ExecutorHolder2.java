/*
 * Builds four static converter holders when the class loads: two wrap ArgumentConverter instances
 * and two wrap IndexedConverter instances. BuildFlags.enabled is read once and picks the same
 * wrapper for all four: FlaggedConverterHolder when set, ResultReceiver2 otherwise. The choice
 * therefore cannot change while the class stays loaded.
 */
package unnamed;

public abstract class ExecutorHolder2
{
    public static final ConverterSlot firstSlot;
    public static final ConverterSlot secondSlot;
    public static final ConverterBinding firstBinding;
    public static final ConverterBinding secondBinding;
    
    static {
        final ArgumentConverter firstConverter = new ArgumentConverter(9);
        final boolean enabled = BuildFlags.enabled;
        firstSlot = (enabled ? new FlaggedConverterHolder(firstConverter) : new ResultReceiver2(firstConverter));
        final ArgumentConverter secondConverter = new ArgumentConverter(10);
        secondSlot = (enabled ? new FlaggedConverterHolder(secondConverter) : new ResultReceiver2(secondConverter));
        final IndexedConverter thirdConverter = new IndexedConverter(15);
        firstBinding = (enabled ? new FlaggedConverterHolder(thirdConverter) : new ResultReceiver2(thirdConverter));
        final IndexedConverter fourthConverter = new IndexedConverter(16);
        secondBinding = (enabled ? new FlaggedConverterHolder(fourthConverter) : new ResultReceiver2(fourthConverter));
    }
}
