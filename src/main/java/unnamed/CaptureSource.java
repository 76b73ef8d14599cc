/*
 * Two capture origins, each with a fixed integer code: camera 0, gallery 1.
 */
package unnamed;

public enum CaptureSource {
    CAMERA(0),
    GALLERY(1);

    public static final ProjectionBuilder labelFactory = new ProjectionBuilder(20);
    public final int code;

    CaptureSource(int code) {
        this.code = code;
    }
}
