/*
 * Plain mutable holder for named settings: a label, a config, a provider and several boolean
 * flags, all public with no logic.
 */
package unnamed;

public final class AppSettings {
  public String name;
  public String label;
  public SettingsConfig config;
  public boolean flagA;
  public boolean flagB;
  public boolean flagC;
  public boolean flagD;
  public boolean flagE;
  public SettingsProvider provider;
  public boolean flagI;
  public boolean flagJ;
}
