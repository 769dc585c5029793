package net.xolt.freecam;

/** Stand-in for Freecam: whether it is on, as a run sets it. */
public final class Freecam {

    private static boolean enabled;

    public static boolean isEnabled() { return enabled; }

    public static void setEnabled(boolean value) { enabled = value; }
}
