package unnamed;

public interface DefaultsHolder2 {

    /**
     * Interface fields are static final, so every implementer shares DefaultsHolder.INSTANCE.
     */
    DefaultsHolder defaults = DefaultsHolder.INSTANCE;
}
