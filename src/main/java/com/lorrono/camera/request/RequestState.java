package com.lorrono.camera.request;

/** Lifecycle of a request. */
public enum RequestState {
    /** Admitted, blend-in not started yet. */
    PENDING,
    /** Ramping in on its channel. */
    BLENDING_IN,
    /** Steady winner. */
    ACTIVE,
    /** Another request owns the channel. */
    COVERED,
    /** Blending out. */
    BLENDING_OUT,
    /** Terminal state. */
    DONE
}
