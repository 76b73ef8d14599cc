/*
 * Immutable value of three ints and a float scale, with field-by-field equality. DEFAULT is all
 * zeros with a scale of 1.
 */
package unnamed;

public final class ScaleStyle implements kf0 {
    public static final ScaleStyle DEFAULT = new ScaleStyle(0, 0, 0, 1.0f);

    public final int x;
    public final int y;
    public final int z;
    public final float scale;

    public ScaleStyle(int i, int i2, int i3, float f) {
        this.x = i;
        this.y = i2;
        this.z = i3;
        this.scale = f;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ScaleStyle)) {
            return false;
        }
        ScaleStyle other = (ScaleStyle) obj;
        return this.x == other.x && this.y == other.y && this.z == other.z && this.scale == other.scale;
    }

    @Override
    public final int hashCode() {
        // For x=1, y=2, z=3 and scale 1.0: ((218*31+2)*31+3)*31 = 6496453. Adding the raw bits of
        // 1.0f (1065353216) gives 1071849669.
        return Float.floatToRawIntBits(this.scale) + ((((((217 + this.x) * 31) + this.y) * 31) + this.z) * 31);
    }
}
