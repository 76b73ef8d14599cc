package unnamed;

import org.jetbrains.annotations.NotNull;

/**
 * Serialization of these constants is handled by ScrollModeSerializer.
 */
@SerializedWith(with = ScrollModeSerializer.class)
public enum ScrollMode {
    NONE,
    SCROLL;

    @NotNull
    public static final ScrollModeCompanion Companion = new ScrollModeCompanion();
    ScrollMode() {
    }
}
