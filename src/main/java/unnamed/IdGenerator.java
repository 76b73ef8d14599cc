/*
 * Produces a sequence of integer ids with matching names. The first generateNewId call yields
 * start, each later call adds step, and the name is the prefix followed by the id.
 * Integer.MIN_VALUE in currentId means no id yet, which is what assertIdGenerated checks. All
 * modes share this logic; only mode 0 instances, built from explicit field values, also get a
 * formatted description from toString.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class IdGenerator {
    public final int start;
    public final String prefix;
    /**
     * Integer.MIN_VALUE means no id has been generated yet; any other value is the latest id.
     */
    public int currentId;
    public String currentName;
    public final int step;
    /**
     * The field-by-field constructor sets 0, and the other constructors store 1 or 2. Only
     * toString treats 0 differently.
     */
    public int mode;

    /**
     * Mode 0: every value is taken as given, including the current id and name, so there is no "no
     * id yet" state unless the caller passes Integer.MIN_VALUE.
     */
    public IdGenerator(final int start, final int step, final String prefix, final String currentName, final int currentId) {
        this.mode = 0;
        this.start = start;
        this.prefix = prefix;
        this.currentName = currentName;
        this.step = step;
        this.currentId = currentId;
    }

    /**
     * Builds a generator with no prefix id. Any mode other than 2 becomes 1, and the trailing byte
     * is ignored.
     */
    public IdGenerator(final int start, final int step, final int mode, final byte unused) {
        this(Integer.MIN_VALUE, start, step, mode == 2 ? 2 : 1);
    }

    public IdGenerator(final int prefixId, final int start, final int step, final int mode) {
        this.mode = mode;
        switch (mode) {
            case 2: {
                // A prefix id of 7 gives the prefix "7/". Integer.MIN_VALUE gives no prefix, so
                // names are the bare id.
                this.prefix = prefixId != Integer.MIN_VALUE ? prefixId + "/" : "";
                this.start = start;
                this.step = step;
                // Starts with no id, so assertIdGenerated reports an error until generateNewId has
                // run once.
                this.currentId = Integer.MIN_VALUE;
                this.currentName = "";
                return;
            }
            default: {
                this.prefix = prefixId != Integer.MIN_VALUE ? prefixId + "/" : "";
                this.start = start;
                this.step = step;
                this.currentId = Integer.MIN_VALUE;
                this.currentName = "";
                return;
            }
        }
    }

    public void assertIdGenerated() {
        switch (this.mode) {
            case 1: {
                if (this.currentId == Integer.MIN_VALUE) {
                    Intrinsics.throwIllegalState("generateNewId() must be called before retrieving ids.");
                    break;
                }
                break;
            }
            default: {
                if (this.currentId == Integer.MIN_VALUE) {
                    Intrinsics.throwIllegalState("generateNewId() must be called before retrieving ids.");
                    break;
                }
                break;
            }
        }
    }

    public void generateNewId() {
        final int mode = this.mode;
        final String prefix = this.prefix;
        final int step = this.step;
        final int start = this.start;
        int currentId = 0;
        Label_0323: {
            switch (mode) {
                case 1: {
                    final int currentId2 = this.currentId;
                    // Example: prefix "7/", start 10, step 5 gives 10 then 15, named "7/10" and
                    // "7/15". The addition wraps on int overflow. A sum equal to Integer.MIN_VALUE
                    // would read as no id, and the next call would restart at start.
                    if (currentId2 != Integer.MIN_VALUE) {
                        currentId = currentId2 + step;
                    }
                    else {
                        currentId = start;
                    }
                    this.currentId = currentId;
                    this.currentName = prefix + this.currentId;
                    break Label_0323;
                }
                default: {
                    final int currentId3 = this.currentId;
                    if (currentId3 != Integer.MIN_VALUE) {
                        currentId = currentId3 + step;
                    }
                    else {
                        currentId = start;
                    }
                    this.currentId = currentId;
                    this.currentName = prefix + this.currentId;
                    break;
                }
            }
        }
    }

    @Override
    public String toString() {
        switch (this.mode) {
            case 0: {
                final StringBuilder sb = new StringBuilder();
                final int start = this.start;
                String s = "?";
                Label_0096: {
                    if (start != 1) {
                        if (start != 2) {
                            if (start != 4) {
                                if (start != 8) {
                                    if (start == 16) {
                                        s = "W";
                                        break Label_0096;
                                    }
                                }
                                else {
                                    s = "E";
                                    break Label_0096;
                                }
                            }
                            else {
                                s = "I";
                                break Label_0096;
                            }
                        }
                        else {
                            s = "D";
                            break Label_0096;
                        }
                    }
                    else {
                        s = "L";
                    }
                }
                // Only starts 1, 2, 4, 8 and 16 get a letter; any other start prints "?". Example:
                // start 4, step 12, currentId 3, prefix "msg" gives "I <expression>:12:3: msg".
                return sb.append(s).append(" <expression>:").append(this.step).append(':').append(this.currentId).append(": ").append(this.prefix).toString();
            }
            default: {
                // Modes 1 and 2 use Object's identity-based string.
                return super.toString();
            }
        }
    }
}
