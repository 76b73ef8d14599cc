package unnamed;

public interface DefaultsHolder2 {

    /**
     * Interface fields are static final, so every implementer shares DefaultsProvider.INSTANCE.
     */
    DefaultsProvider defaults = DefaultsProvider.INSTANCE;
}
