/*
 * Consumer that takes a SettingsTarget and applies the held owner's current settings to it.
 */
package unnamed;

public final class OwnerInvoker implements Consumer {
    public final SettingsOwner owner;

    public OwnerInvoker(SettingsOwner settingsOwner) {
        this.owner = settingsOwner;
    }

    @Override // unnamed.Consumer
    public void invoke(Object obj) {
        ((SettingsTarget) obj).apply(this.owner.settings);
    }
}
