/*
 * Builds one of two configuration log lines lazily, when invoked as a no-argument function. Both
 * lines start with the text CollectionsKt.M makes from the category's tags, then a space, then a
 * formatted message.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class ConfigurationLogMessage extends ArityLambda implements Function0 {
    public final LogCategory $logEntries;
    public final ConfigurationSettings $this_getVerificationLogMessage;
    public final int kind;

    public ConfigurationLogMessage(LogCategory logCategory, ConfigurationSettings settings, int kind) {
        super(0);
        this.kind = kind;
        this.$logEntries = logCategory;
        this.$this_getVerificationLogMessage = settings;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        ConfigurationSettings settings = this.$this_getVerificationLogMessage;
        LogCategory logCategory = this.$logEntries;
        // Kind 0 reports the initial app user ID; any other kind reports the response verification
        // mode.
        switch (kind) {
            case 0:
                StringBuilder sb = new StringBuilder();
                sb.append(CollectionsKt.M((Iterable) logCategory.tags(), "", null, null, 0, null, 62));
                sb.append(' ');
                return LogMessageBuilder.formatInto(new Object[]{settings.appUserId}, 1, "Initial App User ID - %s", sb);
            default:
                StringBuilder sb2 = new StringBuilder();
                sb2.append(CollectionsKt.M((Iterable) logCategory.tags(), "", null, null, 0, null, 62));
                sb2.append(' ');
                // name() gives the enum constant's declared name, so the message shows the
                // constant itself.
                return LogMessageBuilder.formatInto(new Object[]{settings.verificationMode.name()}, 1, "Purchases configured with response verification: %s", sb2);
        }
    }
}
