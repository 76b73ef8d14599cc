package unnamed;

/**
 * Two display choices: the original text or its translation.
 */
public enum TranslationMode {
    SHOW_ORIGINAL,
    SHOW_TRANSLATED;

    TranslationMode() {
    }
}
