/*
 * Builds a table from BackendErrorKind ordinal to a small case number from 1 to 29, once at class
 * load. A switch over the enum can then index an int array instead of comparing constants. Each
 * assignment is guarded on its own, and the finished table is published through a single static
 * final field that switch sites read.
 */
package unnamed;

/** Ordinal lookup table used to switch over {@link BackendErrorKind} values. */
public abstract class BackendErrorMapping {
  /**
   * Indexed by ordinal, with one slot per constant present at load time. An entry of 0 means the
   * constant has no case here, and a switch reading it takes its default branch.
   */
  public static final int[] $SwitchMap$unnamed$BackendErrorKind;

  static {
    // Sized from values() at runtime rather than a fixed 29, so any constant not listed below
    // still gets a slot and keeps the value 0.
    int[] table = new int[BackendErrorKind.values().length];
    // Each lookup has its own try. If a named constant is absent at runtime, the NoSuchFieldError
    // is swallowed and only that entry stays 0, while every other entry is still filled.
    try {
      table[BackendErrorKind.BackendStoreProblem.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      table[BackendErrorKind.BackendCannotTransferPurchase.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      table[BackendErrorKind.BackendInvalidReceiptToken.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      table[BackendErrorKind.BackendInvalidPlayStoreCredentials.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      table[BackendErrorKind.BackendInvalidAuthToken.ordinal()] = 5;
    } catch (NoSuchFieldError e) {}
    try {
      table[BackendErrorKind.BackendInvalidAPIKey.ordinal()] = 6;
    } catch (NoSuchFieldError e) {}
    try {
      table[BackendErrorKind.BackendInvalidPaymentModeOrIntroPriceNotProvided.ordinal()] = 7;
    } catch (NoSuchFieldError e) {}
    try {
      table[BackendErrorKind.BackendProductIdForGoogleReceiptNotProvided.ordinal()] = 8;
    } catch (NoSuchFieldError e) {}
    try {
      table[BackendErrorKind.BackendEmptyAppUserId.ordinal()] = 9;
    } catch (NoSuchFieldError e) {}
    try {
      table[BackendErrorKind.BackendInvalidAppUserId.ordinal()] = 10;
    } catch (NoSuchFieldError e) {}
    try {
      table[BackendErrorKind.BackendPlayStoreQuotaExceeded.ordinal()] = 11;
    } catch (NoSuchFieldError e) {}
    try {
      table[BackendErrorKind.BackendPlayStoreInvalidPackageName.ordinal()] = 12;
    } catch (NoSuchFieldError e) {}
    try {
      table[BackendErrorKind.BackendInvalidPlatform.ordinal()] = 13;
    } catch (NoSuchFieldError e) {}
    try {
      table[BackendErrorKind.BackendPlayStoreGenericError.ordinal()] = 14;
    } catch (NoSuchFieldError e) {}
    try {
      table[BackendErrorKind.BackendUserIneligibleForPromoOffer.ordinal()] = 15;
    } catch (NoSuchFieldError e) {}
    try {
      table[BackendErrorKind.BackendInvalidSubscriberAttributes.ordinal()] = 16;
    } catch (NoSuchFieldError e) {}
    try {
      table[BackendErrorKind.BackendInvalidSubscriberAttributesBody.ordinal()] = 17;
    } catch (NoSuchFieldError e) {}
    try {
      table[BackendErrorKind.BackendInvalidAppStoreSharedSecret.ordinal()] = 18;
    } catch (NoSuchFieldError e) {}
    try {
      table[BackendErrorKind.BackendInvalidAppleSubscriptionKey.ordinal()] = 19;
    } catch (NoSuchFieldError e) {}
    try {
      table[BackendErrorKind.BackendBadRequest.ordinal()] = 20;
    } catch (NoSuchFieldError e) {}
    try {
      table[BackendErrorKind.BackendInternalServerError.ordinal()] = 21;
    } catch (NoSuchFieldError e) {}
    try {
      table[BackendErrorKind.BackendRequestAlreadyInProgress.ordinal()] = 22;
    } catch (NoSuchFieldError e) {}
    try {
      table[BackendErrorKind.BackendSubscriberAttributesAreBeingUpdated.ordinal()] = 23;
    } catch (NoSuchFieldError e) {}
    try {
      table[BackendErrorKind.BackendPaymentNotComplete.ordinal()] = 24;
    } catch (NoSuchFieldError e) {}
    try {
      table[BackendErrorKind.BackendCouldNotCreateAlias.ordinal()] = 25;
    } catch (NoSuchFieldError e) {}
    try {
      table[BackendErrorKind.BackendProductIDsMalformed.ordinal()] = 26;
    } catch (NoSuchFieldError e) {}
    try {
      table[BackendErrorKind.BackendInvalidWebRedemptionToken.ordinal()] = 27;
    } catch (NoSuchFieldError e) {}
    try {
      table[BackendErrorKind.BackendPurchaseBelongsToOtherUser.ordinal()] = 28;
    } catch (NoSuchFieldError e) {}
    try {
      table[BackendErrorKind.BackendExpiredWebRedemptionToken.ordinal()] = 29;
    } catch (NoSuchFieldError e) {}
    // Assigned only after every entry is written, so code reading this field never sees a partly
    // filled array.
    $SwitchMap$unnamed$BackendErrorKind = table;
  }
}
