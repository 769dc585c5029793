package com.lorrono.camera.request;

/** Reaction of a channel's occupant when a superior claims it. */
public enum Cede {
    /**
     * SUSPEND is the value CameraRequest.Builder starts with.
     */
    SUSPEND,
    PAUSE,
    CANCEL
}
