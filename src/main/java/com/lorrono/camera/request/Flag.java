package com.lorrono.camera.request;

/** Capabilities a request can require. */
public enum Flag {
    /** Detached camera. */
    DETACHED,
    /** Suppress the HUD. */
    HIDE_HUD,
    /** Suppress the first-person hand render. */
    HIDE_HAND,
    SUPPRESS_LTP,
    /** Disable camera collision for this shot. */
    NO_COLLISION
}
