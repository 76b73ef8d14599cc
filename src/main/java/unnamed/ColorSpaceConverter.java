package unnamed;

/*
 * Converts a color from one RGB color space to another: the source transfer function is applied,
 * the linear components are multiplied by a single 3x3 matrix and the target transfer function is
 * applied. When the white points differ, both sides are chromatically adapted through D50.
 */
public final class ColorSpaceConverter extends ColorTransformBase {

    public final wu5 sourceSpace;

    public final wu5 targetSpace;

    public final float[] adaptationMatrix;

    /**
     * The white point comparison happens once here, so convert applies only one matrix per color.
     */
    public ColorSpaceConverter(wu5 sourceSpace, wu5 targetSpace) {
        super(targetSpace, sourceSpace, targetSpace, null);

        this.sourceSpace = sourceSpace;
        this.targetSpace = targetSpace;

        float[] d50 = ob.c.b;

        tq7 sourceWhitePoint = sourceSpace.d;

        float[] sourceXYZ = sourceSpace.i;

        tq7 destinationWhitePoint = targetSpace.d;
        float[] destinationXYZ = targetSpace.j;

        // Equal white points need no adaptation, so the matrix is built from the two spaces'
        // matrices alone.
        if (Continuations.l(sourceWhitePoint, destinationWhitePoint)) {
            this.adaptationMatrix = Continuations.H(destinationXYZ, sourceXYZ);
        } else {
            float[] illuminantSrcToD50;
            float[] illuminantD50toDst;

            float[] srcWhitePointXYZ = sourceWhitePoint.a();
            float[] dstWhitePointXYZ = destinationWhitePoint.a();

            // Will use source XYZ matrix as is if source white point is equal to D50
            if (!Continuations.l(sourceWhitePoint, ContactFieldMapper.d)) {
                float[] srcNormalizedD50XYZ = Continuations.j(d50, srcWhitePointXYZ, new float[]{0.964212f, 1.0f, 0.825188f});
                illuminantSrcToD50 = Continuations.H(srcNormalizedD50XYZ, sourceXYZ);
            } else {
                illuminantSrcToD50 = sourceXYZ;
            }

            // Will use destination XYZ matrix as is if destination white point is equal to D50
            if (!Continuations.l(destinationWhitePoint, ContactFieldMapper.d)) {
                float[] dstNormalizedD50XY = Continuations.j(d50, dstWhitePointXYZ, new float[]{0.964212f, 1.0f, 0.825188f});
                illuminantD50toDst = Continuations.B(Continuations.H(dstNormalizedD50XY, targetSpace.i));
            } else {
                illuminantD50toDst = destinationXYZ;
            }

            this.adaptationMatrix = Continuations.H(illuminantD50toDst, illuminantSrcToD50);
        }
    }

    @Override
    public final long convert(long color) {
        float red = fv0.h(color);
        float green = fv0.g(color);
        float blue = fv0.e(color);

        // Alpha skips both transfer functions and the matrix and is passed through unchanged.
        float alpha = fv0.d(color);

        su5 electroOpticalTransferFunction = sourceSpace.p;

        float r = (float) electroOpticalTransferFunction.a(red);
        float g = (float) electroOpticalTransferFunction.a(green);
        float b = (float) electroOpticalTransferFunction.a(blue);

        // The matrix is stored column-major: entry (row, col) sits at index row + 3 * col, so m12
        // reads index 1 + 6 = 7.
        float m00 = adaptationMatrix[0];
        float m01 = adaptationMatrix[3];
        float m02 = adaptationMatrix[6];
        float m10 = adaptationMatrix[1];
        float m11 = adaptationMatrix[4];
        float m12 = adaptationMatrix[7];
        float m20 = adaptationMatrix[2];
        float m21 = adaptationMatrix[5];
        float m22 = adaptationMatrix[8];

        float x = m00 * r + m01 * g + m02 * b;
        float y = m10 * r + m11 * g + m12 * b;
        float z = m20 * r + m21 * g + m22 * b;

        wu5 destSpace = targetSpace;

        su5 opticalElectroTransferFunction = destSpace.m;

        // The target transfer function must run on the linear values, after the matrix.
        r = (float) opticalElectroTransferFunction.a(x);
        g = (float) opticalElectroTransferFunction.a(y);
        b = (float) opticalElectroTransferFunction.a(z);

        return AndroidUtils.a(r, g, b, alpha, destSpace);
    }
}
