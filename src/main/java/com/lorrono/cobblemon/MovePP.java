package com.lorrono.cobblemon;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reflective access to a move's PP, trying several getter/setter names, plus the
 * "PP is unlimited" sentinel (Integer.MAX_VALUE). All member lookups are resolved once
 * per class and cached; a missing getter/setter simply disables that feature instead
 * of crashing.
 */
public final class MovePP {

    /** Sentinel meaning "this move's PP is infinite or could not be read". */
    public static final int UNLIMITED = Integer.MAX_VALUE;

    private static final ConcurrentHashMap<Class<?>, Method> GET_CURRENT = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<Class<?>, Method> GET_MAX = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<Class<?>, Method> SET_CURRENT = new ConcurrentHashMap<>();
    private static final Method NONE; // sentinel meaning "resolved, not present"

    static {
        // ConcurrentHashMap rejects null values, so "no such method" is cached as this
        // always-present method; it is only compared by identity and never invoked.
        try { NONE = Object.class.getMethod("hashCode"); } catch (NoSuchMethodException e) { throw new ExceptionInInitializerError(e); }
    }

    private MovePP() {}

    /** Current pp of {@code move}, or {@link #UNLIMITED} if it can't be read (treated as infinite = never skip). */
    public static int current(Object move) {
        if (move == null) return UNLIMITED;
        // Resolved once per class: the first result, including NONE, is kept, so a class lacking
        // every name is never probed again.
        Method m = GET_CURRENT.computeIfAbsent(move.getClass(),
                c -> getter(c, "getCurrentPp", "getCurrentPP", "getPp", "getPP", "currentPp"));
        if (m == NONE) return UNLIMITED;
        try {
            Object v = m.invoke(move);
            // A non-Number result, such as null, counts as unlimited, so consumeOne lets the move
            // through.
            return v instanceof Number n ? n.intValue() : UNLIMITED;
        } catch (Throwable t) {
            return UNLIMITED;
        }
    }

    /** Max pp of {@code move}, or 0 if it can't be read. */
    public static int max(Object move) {
        if (move == null) return 0;
        Method m = GET_MAX.computeIfAbsent(move.getClass(),
                c -> getter(c, "getMaxPp", "getMaxPP", "getMaxpp", "maxPp"));
        if (m == NONE) return 0;
        try {
            Object v = m.invoke(move);
            // Unlike current, an unreadable max falls back to 0.
            return v instanceof Number n ? n.intValue() : 0;
        } catch (Throwable t) {
            return 0;
        }
    }

    /**
     * Consume 1 PP if the move isn't unlimited. Returns {@code false} when the move
     * is NOT unlimited and has no PP left (caller should refuse / send a fail
     * message). If PP can't be read or written, this always allows the move
     * rather than blocking it on broken reflection.
     */
    public static boolean consumeOne(Object move) {
        if (move == null) return true;
        // An unreadable PP comes back as UNLIMITED, so broken reflection allows the move without
        // consuming.
        int now = current(move);
        if (now == UNLIMITED) return true;     // unlimited move: never gated/consumed
        if (now <= 0) return false;            // do NOT consume while empty
        Method setter = SET_CURRENT.computeIfAbsent(move.getClass(),
                c -> setter(c));
        if (setter != NONE) {
            // A failed write is swallowed and PP stays unchanged, but the move is still allowed.
            try { setter.invoke(move, now - 1); } catch (Throwable ignored) {}
        }
        return true;
    }

    private static Method getter(Class<?> cls, String... names) {
        for (String n : names) {
            try {
                // Only public methods, including inherited ones, are found; names are tried in
                // order and the first match wins.
                Method m = cls.getMethod(n);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException ignored) {
            }
        }
        return NONE;
    }

    private static Method setter(Class<?> cls) {
        for (String n : new String[]{"setCurrentPp", "setCurrentPP", "setPp", "setPP"}) {
            // For each name, int is tried before Integer; invoking with now - 1 works for either
            // parameter type.
            for (Class<?> p : new Class<?>[]{int.class, Integer.class}) {
                try {
                    Method m = cls.getMethod(n, p);
                    m.setAccessible(true);
                    return m;
                } catch (NoSuchMethodException ignored) {
                }
            }
        }
        return NONE;
    }
}
