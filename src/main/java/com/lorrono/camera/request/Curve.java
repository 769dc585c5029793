package com.lorrono.camera.request;

/** Transition curves for blend-in/out. */
public enum Curve {
    LINEAR,
    SMOOTHSTEP,
    EASE_IN_OUT_CUBIC,
    EASE_OUT_EXPO,
    /** Instant — full strength immediately, even at t = 0. */
    CUT;

    /** Applies the curve to t in [0,1], boundaries exact. */
    public float apply(float t) {
        // CUT gives 1 even at t = 0; every other curve starts at 0.
        if (t <= 0f) return this == CUT ? 1f : 0f;
        if (t >= 1f) return 1f;
        return switch (this) {
            case LINEAR -> t;
            // E.g. t = 0.25 gives 0.0625 * 2.5 = 0.15625.
            case SMOOTHSTEP -> t * t * (3f - 2f * t);
            case EASE_IN_OUT_CUBIC -> t < 0.5f
                    ? 4f * t * t * t
                    : 1f - (float) Math.pow(-2f * t + 2f, 3) / 2f;
            // At t = 1 this formula would give 1 - 2^-10 ≈ 0.999; the t >= 1 check above returns
            // an exact 1 instead.
            case EASE_OUT_EXPO -> 1f - (float) Math.pow(2f, -10f * t);
            case CUT -> 1f;
        };
    }
}
