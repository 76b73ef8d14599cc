/*
 * Builds two int tables at class initialization, indexed by enum ordinal, that turn
 * ButtonActionType and DestinationType constants into dense case numbers 1 to 6. Each table is
 * sized to the enum's current values(), so any constant not listed keeps 0. A switch reading the
 * table treats 0 as no matching case.
 */
package unnamed;

// Ordinal lookup tables used by switches over the two enums.
public abstract class EnumSwitchMaps {
    public static final int[] $SwitchMap$unnamed$ButtonActionType;
    public static final int[] $SwitchMap$unnamed$DestinationType;

    static {
        int[] actionTypes = new int[ButtonActionType.values().length];
        // A NoSuchFieldError means the constant is absent from the enum at runtime; catching it
        // leaves that slot at 0 instead of failing class initialization.
        try {
            actionTypes[ButtonActionType.unknown.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            actionTypes[ButtonActionType.restore_purchases.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            actionTypes[ButtonActionType.navigate_back.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            // Example: the slot at workflow's ordinal holds 4, so a switch over this table routes
            // workflow to case label 4.
            actionTypes[ButtonActionType.workflow.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            actionTypes[ButtonActionType.close_workflow.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            actionTypes[ButtonActionType.navigate_to.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$unnamed$ButtonActionType = actionTypes;
        int[] destinationTypes = new int[DestinationType.values().length];
        try {
            destinationTypes[DestinationType.customer_center.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            destinationTypes[DestinationType.privacy_policy.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            destinationTypes[DestinationType.terms.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            destinationTypes[DestinationType.url.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            destinationTypes[DestinationType.sheet.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            // Unknown destination gets 6 here while unknown action got 1, so the case numbers
            // belong to each table and are not shared.
            destinationTypes[DestinationType.unknown.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$unnamed$DestinationType = destinationTypes;
    }
}
