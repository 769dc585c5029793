/*
 * Immutable camera request, built through the nested Builder, which starts every field at a preset
 * default and then lets each setter overwrite one value. build() hands the builder to the private
 * constructor, which copies every field into a final one. The flag set, the frame-target list and
 * the extras map are snapshotted at that point, so later changes to the builder do not reach a
 * request that is already built. The look-point, anchor, offset and roll suppliers are stored as
 * they are and are never evaluated here; whoever reads the request calls them.
 */
package com.lorrono.camera.request;

import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.class_1297;
import net.minecraft.class_243;

/**
 * A camera request: a mod declares WHAT shot it wants in terms of
 * intents ({@link #lookPoint()} / {@link #anchor()} / {@link #offset()})
 * and the {@link Arbiter} resolves it across channels.
 *
 * {@code source} is mandatory.
 */
public final class CameraRequest {

    /** {@link #durationTicks()} value: lives until released. */
    public static final int UNTIL_RELEASED = -1;

    private final String source;
    private final Channel channel;
    private final int priority;
    private final int durationTicks;
    private final int blendInTicks;
    private final Curve blendInCurve;
    private final int blendOutTicks;
    private final Curve blendOutCurve;
    private final Cede cede;
    private final boolean releaseOnPlayerInput;
    private final boolean heartbeat;
    private final boolean consumesMouse;
    private final Set<Flag> flags;
    private final String collisionProfile;
    private final class_1297 lookTarget;
    private final Supplier<class_243> lookPoint;
    private final List<class_1297> frameTargets;
    private final float frameWeight;
    private final Supplier<class_243> anchor;
    private final boolean freeLook;
    private final Supplier<class_243> offset;
    private final FloatSupplier roll;
    private final float fovMultiplier;
    private final InputMode inputMode;
    private final Map<String, Object> extras;

    private CameraRequest(Builder b) {
        this.source = b.source;
        this.channel = b.channel;
        this.priority = b.priority;
        this.durationTicks = b.durationTicks;
        this.blendInTicks = b.blendInTicks;
        this.blendInCurve = b.blendInCurve;
        this.blendOutTicks = b.blendOutTicks;
        this.blendOutCurve = b.blendOutCurve;
        this.cede = b.cede;
        this.releaseOnPlayerInput = b.releaseOnPlayerInput;
        this.heartbeat = b.heartbeat;
        this.consumesMouse = b.consumesMouse;
        // An empty flag set becomes the shared empty set. Otherwise the EnumSet is copied and
        // wrapped read-only, so calling require() on the builder after build() leaves this request
        // unchanged.
        this.flags = b.flags.isEmpty() ? Collections.emptySet()
                : Collections.unmodifiableSet(EnumSet.copyOf(b.flags));
        this.collisionProfile = b.collisionProfile;
        this.lookTarget = b.lookTarget;
        this.lookPoint = b.lookPoint;
        // List.copyOf throws NullPointerException if any target is null, so a frame list that
        // holds a null fails at build() rather than later.
        this.frameTargets = List.copyOf(b.frameTargets);
        this.frameWeight = b.frameWeight;
        this.anchor = b.anchor;
        this.freeLook = b.freeLook;
        this.offset = b.offset;
        this.roll = b.roll;
        this.fovMultiplier = b.fovMultiplier;
        this.inputMode = b.inputMode;
        // The copy keeps the insertion order of the extras. It is shallow: the map is read-only,
        // but its values are the same objects the caller passed in.
        this.extras = Collections.unmodifiableMap(
                new LinkedHashMap<>(b.extras));
    }

    /**
     * The Builder constructor rejects a null source, so builder(null) throws NullPointerException
     * before any other setting is made.
     */
    public static Builder builder(String source) {
        return new Builder(source);
    }

    public String source() { return source; }
    public Channel channel() { return channel; }
    public int priority() { return priority; }
    public int durationTicks() { return durationTicks; }
    public int blendInTicks() { return blendInTicks; }
    public Curve blendInCurve() { return blendInCurve; }
    public int blendOutTicks() { return blendOutTicks; }
    public Curve blendOutCurve() { return blendOutCurve; }
    public Cede cede() { return cede; }
    public boolean releaseOnPlayerInput() { return releaseOnPlayerInput; }
    public boolean heartbeat() { return heartbeat; }
    public boolean consumesMouse() { return consumesMouse; }
    public Set<Flag> flags() { return flags; }
    public String collisionProfile() { return collisionProfile; }
    public class_1297 lookTarget() { return lookTarget; }
    public Supplier<class_243> lookPoint() { return lookPoint; }
    public List<class_1297> frameTargets() { return frameTargets; }
    public float frameWeight() { return frameWeight; }
    public Supplier<class_243> anchor() { return anchor; }
    public boolean freeLook() { return freeLook; }
    public Supplier<class_243> offset() { return offset; }
    public FloatSupplier roll() { return roll; }
    public float fovMultiplier() { return fovMultiplier; }
    public InputMode inputMode() { return inputMode; }
    public Map<String, Object> extras() { return extras; }

    /** Builder for camera requests, with default values preset. */
    public static final class Builder {
        private final String source;
        private Channel channel = Channel.POSE;
        private int priority = Priority.BASE;
        /**
         * -1 means the request lasts until it is released, not for a number of ticks.
         */
        private int durationTicks = UNTIL_RELEASED;
        private int blendInTicks = 6; // ~300ms
        private Curve blendInCurve = Curve.SMOOTHSTEP;
        private int blendOutTicks = 8;
        private Curve blendOutCurve = Curve.SMOOTHSTEP;
        /**
         * Unless the caller chooses otherwise, this request suspends when a superior claims its
         * channel.
         */
        private Cede cede = Cede.SUSPEND;
        private boolean releaseOnPlayerInput = false;
        private boolean heartbeat = false;
        private boolean consumesMouse = false;
        private final Set<Flag> flags = EnumSet.noneOf(Flag.class);
        private String collisionProfile = null;
        /**
         * Null here and in the other intent fields means the intent is unset.
         */
        private class_1297 lookTarget = null;
        private Supplier<class_243> lookPoint = null;
        private List<class_1297> frameTargets = List.of();
        private float frameWeight = 1f;
        private Supplier<class_243> anchor = null;
        private boolean freeLook = false;
        private Supplier<class_243> offset = null;
        private FloatSupplier roll = null;
        private float fovMultiplier = 1f;
        private InputMode inputMode = null;
        private final Map<String, Object> extras = new LinkedHashMap<>();

        private Builder(String source) {
            // The exception message is "source", which names the missing argument.
            this.source = Objects.requireNonNull(source, "source");
        }

        public Builder channel(Channel c) {
            // A null channel is rejected when this setter is called, not later at build().
            this.channel = Objects.requireNonNull(c); return this; }
        public Builder priority(int p) {
            // The value is not clamped. Any int is accepted; the Priority constants are only
            // shared reference points.
            this.priority = p; return this; }
        /** In ticks; {@link #UNTIL_RELEASED} (default) = until release. */
        public Builder duration(int ticks) {
            // The tick count is stored unchecked.
            this.durationTicks = ticks; return this; }
        public Builder blendIn(int ticks, Curve curve) {
            // Negative lengths clamp to zero, so blendIn(-3, Curve.LINEAR) stores 0 ticks.
            this.blendInTicks = Math.max(0, ticks);
            this.blendInCurve = curve; return this; }
        public Builder blendOut(int ticks, Curve curve) {
            // The same clamp as blend-in applies: blendOut(-5, Curve.CUT) stores 0.
            this.blendOutTicks = Math.max(0, ticks);
            this.blendOutCurve = curve; return this; }
        public Builder cede(Cede c) {
            this.cede = Objects.requireNonNull(c); return this; }
        public Builder releaseOnPlayerInput(boolean v) {
            this.releaseOnPlayerInput = v; return this; }
        /** The request is kept alive by renewing it. */
        public Builder heartbeat(boolean v) {
            this.heartbeat = v; return this; }
        /** This request wants to consume mouse input. */
        public Builder consumesMouse(boolean v) {
            this.consumesMouse = v; return this; }
        /** A capability the shot needs. */
        public Builder require(Flag f) {
            // The flag set removes duplicates, so calling require(Flag.DETACHED) twice stores one
            // flag. A null flag throws at once.
            this.flags.add(Objects.requireNonNull(f)); return this; }
        /** Collision profile id. */
        public Builder collision(String profile) {
            this.collisionProfile = profile; return this; }

        // Intents
        public Builder lookAt(class_1297 target) {
            // Setting a target entity leaves any look point already set in place; the builder
            // keeps both.
            this.lookTarget = target; return this; }
        public Builder lookAt(
                Supplier<class_243> point) {
            this.lookPoint = point; return this; }
        /** Extra targets to keep in frame, with their weight. */
        public Builder frame(List<class_1297> targets, float weight) {
            // A null list becomes an empty one. A non-null list is kept by reference until build()
            // copies it.
            this.frameTargets = targets == null ? List.of() : targets;
            this.frameWeight = weight; return this; }
        /** Tripod anchor; {@code freeLook} lets the mouse look around. */
        public Builder tripod(Supplier<class_243> anchor,
                boolean freeLook) {
            // freeLook does not turn on mouse consumption here. CameraRequests.tripod sets
            // consumesMouse separately to match it.
            this.anchor = anchor; this.freeLook = freeLook; return this; }
        /** Local-space camera offset. */
        public Builder offset(Supplier<class_243> localOffset) {
            this.offset = localOffset; return this; }
        /** Roll angle in degrees. */
        public Builder roll(FloatSupplier degrees) {
            this.roll = degrees; return this; }
        /** FOV multiplier. */
        public Builder fov(float multiplier) {
            this.fovMultiplier = multiplier; return this; }
        /** Request an alternate input interpretation. */
        public Builder input(InputMode mode) {
            this.inputMode = mode; return this; }
        public Builder extra(String key, Object value) {
            // Putting the same key again replaces the earlier value but keeps the key's original
            // position in the order.
            this.extras.put(key, value); return this; }

        public CameraRequest build() {
            // Each call builds a new request from the builder's current state, so one builder can
            // produce several requests.
            return new CameraRequest(this);
        }
    }
}
