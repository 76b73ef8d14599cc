/*
 * Defines a fixed pool of labelled jd stage objects and, per variant, hands the base class an
 * ordered array of them. Variants 1, 2 and 3 each get five stages, while variant 0 and every other
 * value get the three-stage Before/State/After list. The array comes from a static helper because
 * it must exist for the super call, before instance fields are set.
 */
package unnamed;

public final class ProcessingStage extends ProcessingStageBase {

    public static final jd beforeFirst = new jd("Before", 8);

    public static final jd stateFirst = new jd("State", 8);

    public static final jd afterFirst = new jd("After", 8);

    /**
     * A separate object from beforeFirst even though both carry "Before"; labels repeat across
     * variants, and each variant gets its own instances.
     */
    public static final jd beforeSecond = new jd("Before", 8);

    public static final jd stateSecond = new jd("State", 8);

    public static final jd transformFirst = new jd("Transform", 8);

    public static final jd render = new jd("Render", 8);

    public static final jd send = new jd("Send", 8);

    public static final jd receive = new jd("Receive", 8);

    public static final jd parse = new jd("Parse", 8);

    public static final jd transformSecond = new jd("Transform", 8);

    public static final jd stateThird = new jd("State", 8);

    public static final jd afterSecond = new jd("After", 8);

    public static final jd beforeThird = new jd("Before", 8);

    public static final jd stateFourth = new jd("State", 8);

    public static final jd monitoring = new jd("Monitoring", 8);

    public static final jd engine = new jd("Engine", 8);

    public static final jd receiveSecond = new jd("Receive", 8);

    public final int variant;

    public final boolean enabled;

    public ProcessingStage(int variant) {
        super(stagesFor(variant));
        this.variant = variant;
        this.enabled = true;
    }

    private static jd[] stagesFor(int variant) {
        switch (variant) {
            case 1:
                return new jd[] {beforeSecond, stateSecond, transformFirst, render, send};
            case 2:
                return new jd[] {receive, parse, transformSecond, stateThird, afterSecond};
            case 3:
                return new jd[] {beforeThird, stateFourth, monitoring, engine, receiveSecond};
            default:
                return new jd[] {beforeFirst, stateFirst, afterFirst};
        }
    }

    @Override
    public final boolean isEnabled() {
        switch (variant) {
            case 0:
            case 1:
            case 2:
            default:
                return enabled;
        }
    }
}
