/*
 * Animates a float with a spring held in one SpringSolver: the value and velocity queries set the
 * solver's target and read one half of the long that updateValues returns. durationNanos solves
 * for settling time by itself, using only the solver's frequency and scale.
 */
package unnamed;

public final class SpringAnimation implements FloatAnimator {
    public final float scale;
    public final SpringSolver solver;

    public SpringAnimation(float stiffness, float scale) {
        this.scale = scale;
        SpringSolver spring = new SpringSolver();
        spring.finalPosition = 1.0f;
        double frequency = Math.sqrt(50.0d);
        spring.naturalFrequency = frequency;
        spring.initialized = false;
        if (!(((float) (frequency * frequency)) > 0.0f)) {
            CoroutineLogger.fail("Spring stiffness constant must be positive.");
            throw null;
        }
        // The frequency is the square root of stiffness, so stiffness 400 gives 20.
        spring.naturalFrequency = Math.sqrt(stiffness);
        spring.initialized = false;
        this.solver = spring;
    }

    @Override
    public final float valueAt(float initialValue, float targetValue, float initialVelocity, long playTimeNanos) {
        // Integer division truncates: 16,666,667 ns becomes 16 ms.
        long playTimeMillis = playTimeNanos / 1000000;
        SpringSolver spring = this.solver;
        spring.finalPosition = targetValue;
        // The low 32 bits of the packed result hold the value's float bits.
        return Float.intBitsToFloat((int) (spring.updateValues(initialValue, initialVelocity, playTimeMillis) & 4294967295L));
    }

    @Override
    public final float velocityAt(float initialValue, float targetValue, float initialVelocity) {
        // Returns 0 whatever the inputs.
        return 0.0f;
    }

    @Override
    public final float velocityAtTime(float initialValue, float targetValue, float initialVelocity, long playTimeNanos) {
        long playTimeMillis = playTimeNanos / 1000000;
        SpringSolver spring = this.solver;
        spring.finalPosition = targetValue;
        // The high 32 bits hold the velocity's float bits.
        return Float.intBitsToFloat((int) (spring.updateValues(initialValue, initialVelocity, playTimeMillis) >> 32));
    }

    // Estimates how long the spring needs to settle, using Newton iterations on the decay curve.
    @Override
    public final long durationNanos(float initialValue, float targetValue, float initialVelocity) {
        double frequency = this.solver.naturalFrequency;
        float scale = this.scale;
        // Squaring the frequency gives back the stiffness set in the constructor, as a float.
        double stiffness = (float) (frequency * frequency);
        // Dividing by scale measures speed and distance in scale units, so the later targets of
        // plus or minus 1 mean within one scale of the target.
        double velocity = initialVelocity / scale;
        double displacement = (initialValue - targetValue) / scale;
        // A damping of 2√k makes the discriminant (2√k)² − 4k about zero, the critically damped
        // case; for k = 400 both roots come out near −20, with rounding picking the branch.
        double twoRoot = Math.sqrt(stiffness) * 2.0d;
        double discriminant = twoRoot * twoRoot - stiffness * 4.0d;
        double negTwoRoot = -twoRoot;
        ComplexValue firstRoot;
        if (discriminant < 0.0d) {
            firstRoot = new ComplexValue(0.0d, Math.sqrt(Math.abs(discriminant)));
        } else {
            firstRoot = new ComplexValue(Math.sqrt(discriminant), 0.0d);
        }
        firstRoot.real = (firstRoot.real + negTwoRoot) * 0.5d;
        firstRoot.imaginary *= 0.5d;
        ComplexValue secondRoot;
        if (discriminant < 0.0d) {
            secondRoot = new ComplexValue(0.0d, Math.sqrt(Math.abs(discriminant)));
        } else {
            secondRoot = new ComplexValue(Math.sqrt(discriminant), 0.0d);
        }
        double negReal = secondRoot.real * -1.0d;
        double negImaginary = secondRoot.imaginary * -1.0d;
        secondRoot.real = (negReal + negTwoRoot) * 0.5d;
        secondRoot.imaginary = negImaginary * 0.5d;
        long millis;
        if (displacement == 0.0d && velocity == 0.0d) {
            millis = 0L;
        } else {
            // Flipping velocity when displacement is negative mirrors the problem so displacement
            // can be taken as positive.
            double signedVelocity = displacement < 0.0d ? -velocity : velocity;
            double absDisplacement = Math.abs(displacement);
            double rootReal = firstRoot.real;
            double product = rootReal * absDisplacement;
            // With root r, the motion is (x0 + c·t)·e^(r·t) where c = v0 − r·x0; for example x0
            // 100, v0 0 and r −20 give c 2000.
            double coefficient = signedVelocity - product;
            // First guess: the time when x0·e^(r·t) equals 1; for x0 100 and r −20 that is
            // ln(0.01)/−20 ≈ 0.23 s.
            double time = Math.log(Math.abs(1.0d / absDisplacement)) / rootReal;
            double guess;
            double logTerm = guess = Math.log(Math.abs(1.0d / coefficient));
            // Six fixed-point steps on u = ln(1/c) − ln(u/r) approximate r·t where c·t·e^(r·t)
            // equals 1; the larger finite guess is kept.
            for (int i = 0; i < 6; i++) {
                guess = logTerm - Math.log(Math.abs(guess / rootReal));
            }
            double secondTime = guess / rootReal;
            if (!Double.isInfinite(time) && !Double.isNaN(time)) {
                if (!Double.isInfinite(secondTime) && !Double.isNaN(secondTime)) {
                    time = Math.max(time, secondTime);
                }
            } else {
                time = secondTime;
            }
            // Setting the derivative e^(r·t)·(c·(r·t + 1) + r·x0) to zero gives the time of the
            // extreme, and peakValue is the position there.
            double peakTime = -(product + coefficient) / (rootReal * coefficient);
            double exponent = rootReal * peakTime;
            double decay = Math.exp(exponent) * absDisplacement;
            double peakValue = Math.exp(exponent) * (coefficient * peakTime) + decay;
            double threshold;
            if (!Double.isNaN(peakTime) && !(peakTime <= 0.0d)) {
                // If the motion dips to −1 scale units or below after time 0, Newton solves for
                // reaching −1 instead of +1, starting past the peak.
                if (!(peakTime > 0.0d) || !(-peakValue < 1.0d)) {
                    time = -(2.0d / rootReal) - absDisplacement / coefficient;
                    threshold = 1.0d;
                } else {
                    if (coefficient < 0.0d && absDisplacement > 0.0d) {
                        time = 0.0d;
                    }
                    threshold = -1.0d;
                }
            } else {
                threshold = -1.0d;
            }
            double delta = Double.MAX_VALUE;
            int iterations = 0;
            // Newton steps on f(t) = (c·t + x0)·e^(r·t) + threshold, at most 100, until a step is
            // no larger than 0.001 s.
            while (delta > 0.001d && iterations < 100) {
                iterations++;
                double scaled = rootReal * time;
                double next = time
                        - (Math.exp(scaled) * (coefficient * time + absDisplacement) + threshold) / (Math.exp(scaled) * ((scaled + 1.0d) * coefficient + product));
                delta = Math.abs(time - next);
                time = next;
            }
            // Seconds become whole milliseconds, then nanoseconds; 0.2304 s yields 230 ms and
            // 230,000,000 ns.
            millis = (long) (time * 1000.0d);
        }
        return millis * 1000000L;
    }
}
