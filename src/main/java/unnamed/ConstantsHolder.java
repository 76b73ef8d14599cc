/*
 * Exposes the single ConstantsHolderCompanion instance as a static constant shared by every
 * implementer.
 */
package unnamed;

public interface ConstantsHolder {

    ConstantsHolderCompanion companion = ConstantsHolderCompanion.INSTANCE;
}
