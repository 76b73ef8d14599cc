package unnamed;

public final class UnpairedSurrogateException extends IllegalArgumentException {
    public UnpairedSurrogateException(int index, int size) {
        // The message names both the failing index and the total size.
        super(Texts.join(index, size, "Unpaired surrogate at index ", " of "));
    }
}
