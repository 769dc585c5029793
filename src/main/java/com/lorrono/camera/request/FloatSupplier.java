package com.lorrono.camera.request;

/** A float supplier (e.g. roll angles). */
@FunctionalInterface
public interface FloatSupplier {
    /**
     * Returns a primitive float, so no Float boxing on each call.
     */
    float getAsFloat();
}
