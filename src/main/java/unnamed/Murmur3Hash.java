package unnamed;

public abstract class Murmur3Hash {
    /**
     * Public and non-final, so any code can change the seed.
     */
    public static int SEED = 2;

    // MurmurHash3 block mix: multiply by c1, rotate left by 15, multiply by c2.
    public static int mixK1(int k) {
        return (int) (Integer.rotateLeft((int) (k * -862048943L), 15) * 461845907L);
    }
}
