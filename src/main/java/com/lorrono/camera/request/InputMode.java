package com.lorrono.camera.request;

/** Input interpretations a request can ask for. */
public enum InputMode {
    /**
     * The builder default is null, not VANILLA, so VANILLA is an explicit choice.
     */
    VANILLA,
    CAMERA_RELATIVE,
    ISO,
    RAIL_2D,
    CURSOR,
    LOCKED
}
