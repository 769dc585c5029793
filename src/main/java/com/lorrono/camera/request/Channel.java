package com.lorrono.camera.request;

/** The camera resources a request can claim. */
public enum Channel {
    /** Camera placement. */
    POSE,
    /** Where the camera looks. */
    LOOK,
    /** Composition: keeping targets in frame. */
    FRAMING,
    /** Local-space camera offset. */
    OFFSET,
    /** Roll angle. */
    ROLL,
    /** FOV multiplier. */
    FOV,
    /** Camera shake. */
    SHAKE,
    /** Input interpretation mode. */
    INPUT,
    /** Capability flags. */
    FLAGS
}
