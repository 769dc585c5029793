package com.lorrono.camera.request;

import java.util.function.Consumer;

/**
 * Lifecycle view of an admitted (or rejected) request.
 */
public interface Handle {

    /** Whether the request was admitted at all. */
    boolean honored();

    /** Current lifecycle state. */
    RequestState state();

    /** Keep the request alive for {@code holdTicks} more ticks. */
    void renew(int holdTicks);

    /**
     * Release the channels this request holds.
     *
     * @param blendOutTicks blend-out length in ticks; {@code -1} is
     *        passed by {@link #release()}.
     */
    void release(int blendOutTicks);

    /** Release with {@code -1} as the blend-out. */
    default void release() {
        // -1 is a marker, not a length; the arbiter decides what it means.
        release(-1);
    }

    /** Called with the new state on every transition. */
    void onState(Consumer<RequestState> listener);

    /** The fixed handle for rejected or failed submissions. */
    Handle REJECTED = new Handle() {
        // One shared instance; test it with honored() or ==.
        @Override
        public boolean honored() { return false; }
        // Reports DONE at once, so a caller waiting for the terminal state does not wait forever.
        @Override
        public RequestState state() { return RequestState.DONE; }
        // Every mutator is a no-op, and listeners are never called, not even with DONE.
        @Override
        public void renew(int holdTicks) { }
        @Override
        public void release(int blendOutTicks) { }
        @Override
        public void onState(Consumer<RequestState> listener) { }
    };
}
