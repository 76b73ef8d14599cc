/*
 * Lazily builds one fixed log message, chosen by messageIndex, when invoked as a Function0. Every
 * message starts with the text CollectionsKt.M makes from the response code's tags, followed by a
 * fixed sentence. Index 10 is the only one that formats its text, embedding a stack trace taken at
 * invoke time; indexes 3 and 27 return a %s placeholder unfilled. Any index outside 0 through 28
 * gives the logged-out message.
 */
package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class LogMessageSupplier2 extends ArityLambda implements Function0
{
    /**
     * Selects the message. Each value from 0 through 28 has its own case, and anything else falls
     * to the default.
     */
    public final int messageIndex;
    /**
     * Only its tags() are read, once per invoke, to build the message prefix.
     */
    public final ResponseCode responseCode;

    /**
     * Fixes the index at 10, so invoke always returns the billing-disconnected message with a
     * stack trace.
     */
    public LogMessageSupplier2(final ResponseCode responseCode, final StackTraceMarker marker) {
        super(0);
        this.messageIndex = 10;
        this.responseCode = responseCode;
    }

    /**
     * Takes the index as given with no range check, so an out-of-range value selects the default
     * message.
     */
    public LogMessageSupplier2(final ResponseCode responseCode, final int messageIndex) {
        super(0);
        this.messageIndex = messageIndex;
        this.responseCode = responseCode;
    }
    
    /**
     * Builds the string anew on each call; nothing is cached between calls.
     */
    @Override
    public final Object invoke() {
        // For example, an index of 5 returns the tag prefix followed by " Billing Service
        // disconnected", while an index of 40 returns the prefix followed by " Logged out
        // successfully".
        final int index = this.messageIndex;
        final ResponseCode code = this.responseCode;
        // Every branch, default included, assigns s, so the empty initial value is never returned.
        String s = "";
        switch (index) {
            // Reached for negative indexes, for 29 and above, and for any other value without its
            // own case.
            default: {
                final StringBuilder sb = new StringBuilder();
                // The prefix is joined directly to the sentence. Each sentence begins with its own
                // space, except in case 10, where the space is appended separately.
                sb.append(CollectionsKt.M((Iterable)code.tags(), "", null, null, 0, null, 62));
                sb.append(" Logged out successfully");
                s = sb.toString();
                break;
            }
            case 28: {
                final StringBuilder sb2 = new StringBuilder();
                sb2.append(CollectionsKt.M((Iterable)code.tags(), "", null, null, 0, null, 62));
                sb2.append(" Called logOut but the current user is anonymous");
                s = sb2.toString();
                break;
            }
            // The %s is returned unfilled; nothing in this method substitutes a value for it.
            case 27: {
                final StringBuilder sb3 = new StringBuilder();
                sb3.append(CollectionsKt.M((Iterable)code.tags(), "", null, null, 0, null, 62));
                sb3.append(" Setting new anonymous App User ID - %s");
                s = sb3.toString();
                break;
            }
            case 26: {
                final StringBuilder sb4 = new StringBuilder();
                sb4.append(CollectionsKt.M((Iterable)code.tags(), "", null, null, 0, null, 62));
                sb4.append(" The App User ID passed to configure differs from the cached App User ID. This does not automatically log in or alias the cached user. Call logIn with the new App User ID to transfer purchases and attributes.");
                s = sb4.toString();
                break;
            }
            case 25: {
                final StringBuilder sb5 = new StringBuilder();
                sb5.append(CollectionsKt.M((Iterable)code.tags(), "", null, null, 0, null, 62));
                sb5.append(" Identifying with empty App User ID will be treated as anonymous.");
                s = sb5.toString();
                break;
            }
            case 24: {
                final StringBuilder sb6 = new StringBuilder();
                sb6.append(CollectionsKt.M((Iterable)code.tags(), "", null, null, 0, null, 62));
                sb6.append(" Configuring with UI preview mode user ID");
                s = sb6.toString();
                break;
            }
            case 23: {
                final StringBuilder sb7 = new StringBuilder();
                sb7.append(CollectionsKt.M((Iterable)code.tags(), "", null, null, 0, null, 62));
                sb7.append(" We were expecting to be able to return a cached response, but we can't find it. Retrying call with a new ETag");
                s = sb7.toString();
                break;
            }
            case 22: {
                final StringBuilder sb8 = new StringBuilder();
                sb8.append(CollectionsKt.M((Iterable)code.tags(), "", null, null, 0, null, 62));
                sb8.append(" NoSuchMethodError when getting advertising identifier. com.google.android.gms.ads library is not available.");
                s = sb8.toString();
                break;
            }
            case 21: {
                final StringBuilder sb9 = new StringBuilder();
                sb9.append(CollectionsKt.M((Iterable)code.tags(), "", null, null, 0, null, 62));
                sb9.append(" Google Advertising ID is all zeros, ignoring. Make sure you've added the 'com.google.android.gms.permission.AD_ID' permission in your AndroidManifest file.");
                s = sb9.toString();
                break;
            }
            case 20: {
                final StringBuilder sb10 = new StringBuilder();
                sb10.append(CollectionsKt.M((Iterable)code.tags(), "", null, null, 0, null, 62));
                sb10.append(" Cleaning previously sent tokens");
                s = sb10.toString();
                break;
            }
            case 19: {
                final StringBuilder sb11 = new StringBuilder();
                sb11.append(CollectionsKt.M((Iterable)code.tags(), "", null, null, 0, null, 62));
                sb11.append(" Sending latest CustomerInfo to listener.");
                s = sb11.toString();
                break;
            }
            case 18: {
                final StringBuilder sb12 = new StringBuilder();
                sb12.append(CollectionsKt.M((Iterable)code.tags(), "", null, null, 0, null, 62));
                sb12.append(" CustomerInfo updated, sending to listener.");
                s = sb12.toString();
                break;
            }
            case 17: {
                final StringBuilder sb13 = new StringBuilder();
                sb13.append(CollectionsKt.M((Iterable)code.tags(), "", null, null, 0, null, 62));
                sb13.append(" Listener set");
                s = sb13.toString();
                break;
            }
            case 16: {
                final StringBuilder sb14 = new StringBuilder();
                sb14.append(CollectionsKt.M((Iterable)code.tags(), "", null, null, 0, null, 62));
                sb14.append(" CustomerInfo updated from syncing pending purchases.");
                s = sb14.toString();
                break;
            }
            case 15: {
                final StringBuilder sb15 = new StringBuilder();
                sb15.append(CollectionsKt.M((Iterable)code.tags(), "", null, null, 0, null, 62));
                sb15.append(" CustomerInfo updated from network.");
                s = sb15.toString();
                break;
            }
            case 14: {
                final StringBuilder sb16 = new StringBuilder();
                sb16.append(CollectionsKt.M((Iterable)code.tags(), "", null, null, 0, null, 62));
                sb16.append(" No cached CustomerInfo, fetching from network.");
                s = sb16.toString();
                break;
            }
            // Cases 13 and 12 return the same text, so which index was used shows only in
            // messageIndex, not in the output.
            case 13: {
                final StringBuilder sb17 = new StringBuilder();
                sb17.append(CollectionsKt.M((Iterable)code.tags(), "", null, null, 0, null, 62));
                sb17.append(" Vending CustomerInfo from cache.");
                s = sb17.toString();
                break;
            }
            case 12: {
                final StringBuilder sb18 = new StringBuilder();
                sb18.append(CollectionsKt.M((Iterable)code.tags(), "", null, null, 0, null, 62));
                sb18.append(" Vending CustomerInfo from cache.");
                s = sb18.toString();
                break;
            }
            case 11: {
                final StringBuilder sb19 = new StringBuilder();
                sb19.append(CollectionsKt.M((Iterable)code.tags(), "", null, null, 0, null, 62));
                sb19.append(" Couldn't consume purchase after restoring it, this most likely means the product has already been consumed.");
                s = sb19.toString();
                break;
            }
            // The only formatted message. The prefix plus one space goes to
            // StringFormatting.formatInto together with the format text and a one-element argument
            // array holding the trace.
            case 10: {
                final StringBuilder sb20 = new StringBuilder();
                sb20.append(CollectionsKt.M((Iterable)code.tags(), "", null, null, 0, null, 62));
                sb20.append(' ');
                final Object[] args = new Object[1];
                // The Throwable is created inside invoke, so the trace shows the stack of whoever
                // evaluates the message, not of whoever built this supplier. Printing it into a
                // StringWriter turns it into text.
                final StringWriter writer = new StringWriter();
                final PrintWriter printWriter = new PrintWriter(writer);
                new Throwable().printStackTrace(printWriter);
                args[0] = writer.toString();
                s = StringFormatting.formatInto(args, 1, "Billing is disconnected and purchase methods won't work. Stacktrace: %s", sb20);
                break;
            }
            case 9: {
                final StringBuilder sb21 = new StringBuilder();
                sb21.append(CollectionsKt.M((Iterable)code.tags(), "", null, null, 0, null, 62));
                sb21.append(" BillingClient connection retry already scheduled. Ignoring");
                s = sb21.toString();
                break;
            }
            case 8: {
                final StringBuilder sb22 = new StringBuilder();
                sb22.append(CollectionsKt.M((Iterable)code.tags(), "", null, null, 0, null, 62));
                sb22.append(" Querying purchases");
                s = sb22.toString();
                break;
            }
            case 7: {
                final StringBuilder sb23 = new StringBuilder();
                sb23.append(CollectionsKt.M((Iterable)code.tags(), "", null, null, 0, null, 62));
                sb23.append(" Activity passed into launchBillingFlow has a null intent, which may cause a crash. See https://github.com/RevenueCat/purchases-android/issues/381 for more information.");
                s = sb23.toString();
                break;
            }
            case 6: {
                final StringBuilder sb24 = new StringBuilder();
                sb24.append(CollectionsKt.M((Iterable)code.tags(), "", null, null, 0, null, 62));
                sb24.append(" Not consuming in-app purchase according to server configuration. This is expected for non-consumable products. The user won't be able to purchase this product again.");
                s = sb24.toString();
                break;
            }
            case 5: {
                final StringBuilder sb25 = new StringBuilder();
                sb25.append(CollectionsKt.M((Iterable)code.tags(), "", null, null, 0, null, 62));
                sb25.append(" Billing Service disconnected");
                s = sb25.toString();
                break;
            }
            case 4: {
                final StringBuilder sb26 = new StringBuilder();
                sb26.append(CollectionsKt.M((Iterable)code.tags(), "", null, null, 0, null, 62));
                sb26.append(" Purchases is being configured using a proxy for RevenueCat");
                s = sb26.toString();
                break;
            }
            case 3: {
                final StringBuilder sb27 = new StringBuilder();
                sb27.append(CollectionsKt.M((Iterable)code.tags(), "", null, null, 0, null, 62));
                // Like index 27, this text keeps its %s unfilled.
                sb27.append(" Couldn't find sku for token %s");
                s = sb27.toString();
                break;
            }
            case 2: {
                final StringBuilder sb28 = new StringBuilder();
                sb28.append(CollectionsKt.M((Iterable)code.tags(), "", null, null, 0, null, 62));
                sb28.append(" Attempting to interact with the Amazon App Store while RevenueCat is configured not to complete purchases won't do anything. (See AmazonConfiguration.Builder.purchasesAreCompletedBy().) Please use syncAmazonPurchase to send purchases to RevenueCat instead.");
                s = sb28.toString();
                break;
            }
            case 1: {
                final StringBuilder sb29 = new StringBuilder();
                sb29.append(CollectionsKt.M((Iterable)code.tags(), "", null, null, 0, null, 62));
                sb29.append(" Amazon doesn't support product changes");
                s = sb29.toString();
                break;
            }
            case 0: {
                final StringBuilder sb30 = new StringBuilder();
                sb30.append(CollectionsKt.M((Iterable)code.tags(), "", null, null, 0, null, 62));
                sb30.append(" Couldn't acknowledge purchase after restoring it, this most likely means the subscription has expired already or the product has already been acknowledged.");
                s = sb30.toString();
                break;
            }
        }
        return s;
    }
}
