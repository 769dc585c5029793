package com.lorrono.cobblemon;

import com.lorrono.platform.ModFiles;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Snowstorm particle spawning through Cobblemon's packets, resolved reflectively. Two tiers:
 *
 * <ol>
 *   <li><b>Entity-anchored</b> ({@link #on}) — an effect attached to a locator of an entity
 *       (e.g. its {@code root}).</li>
 *   <li><b>World-position</b> ({@link #at}, {@link #atIfSafe}) — a burst at a fixed point.
 *       {@link #atIfSafe} only sends effects that don't query the entity.</li>
 * </ol>
 *
 * If the packet classes can't be resolved, the tier is latched off and the methods report {@code false}.
 */
public final class SnowstormFx {

    /** Default radius for relaying a spawn to nearby players. */
    public static final double DEFAULT_RANGE = 48.0;

    private static final String ENTITY_PACKET =
            "com.cobblemon.mod.common.net.messages.client.effect.SpawnSnowstormEntityParticlePacket";
    private static final String POINT_PACKET =
            "com.cobblemon.mod.common.net.messages.client.effect.SpawnSnowstormParticlePacket";

    /**
     * These are filled once by resolveEntity; entityBroken, once set, keeps the tier off for the
     * rest of the run.
     */
    private static Constructor<?> entityCtor;
    private static boolean entityModern;          // new (5-arg) vs old (3-arg) ctor
    private static Method entitySend;
    private static boolean entityBroken;

    private static Constructor<?> pointCtor;
    private static Method pointSend;
    private static boolean pointBroken;

    // Lazily-built set of bedrock particle ids safe to fire at a world position.
    private static volatile Set<String> positionSafe;
    /**
     * Matches q.entity_ or query.entity_ as a whole token, so any such reference marks a file as
     * needing an entity.
     */
    private static final Pattern ENTITY_QUERY =
            Pattern.compile("\\b(?:q|query)\\.entity_");
    private static final Pattern IDENT =
            Pattern.compile("\"identifier\"\\s*:\\s*\"([^\"]+)\"");

    private SnowstormFx() {}

    /** True while the entity-anchored tier is still resolvable on this server. */
    public static boolean entityWorking() { return !entityBroken; }

    /** True while the world-position tier is still resolvable on this server. */
    public static boolean pointWorking() { return !pointBroken; }

    /** Burst {@code particleId} anchored to {@code anchor}'s root, within {@link #DEFAULT_RANGE}. */
    public static boolean on(class_1297 anchor, String particleId) {
        return on(anchor, particleId, "root", DEFAULT_RANGE);
    }

    /**
     * Entity-anchored effect on a specific locator, relayed only to players within
     * {@code range} of the anchor (server-side distance cull).
     *
     * @return true if a snowstorm packet was sent; false otherwise.
     */
    public static boolean on(class_1297 anchor, String particleId, String locator, double range) {
        if (entityBroken || anchor == null || anchor.method_31481()
                || !(anchor.method_37908() instanceof class_3218 level)) return false;
        class_2960 id = class_2960.method_12829(particleId);
        if (id == null) return false;
        try {
            if (entityCtor == null) resolveEntity();
            // A null or blank locator falls back to root.
            String loc = (locator == null || locator.isBlank()) ? "root" : locator;
            // The five-argument form takes the locator as a one-element list, a null Integer and
            // an empty list; the three-argument form takes the locator string.
            Object packet = entityModern
                    ? entityCtor.newInstance(id, anchor.method_5628(), List.of(loc), null, List.of())
                    : entityCtor.newInstance(id, anchor.method_5628(), loc);
            sendAround(level, anchor.method_19538(), range, packet, entitySend);
            return true;
        } catch (Throwable t) {
            // Any failure, including one partway through sending, disables the tier; players
            // already reached keep the packet.
            entityBroken = true; // latch off after the first failure
            return false;
        }
    }

    /**
     * World-position effect packet, gated by {@link #isPositionSafe}. Returns whether the
     * packet was actually sent.
     */
    public static boolean atIfSafe(class_3218 level, class_243 pos, String particleId, double range) {
        class_2960 id = class_2960.method_12829(particleId);
        // Short-circuits: an unparsable id or an unsafe file never reaches at().
        return id != null && isPositionSafe(id) && at(level, pos, particleId, range);
    }

    /** Burst at a fixed world {@code pos}, relayed to players within {@code range}. */
    public static boolean at(class_3218 level, class_243 pos, String particleId, double range) {
        if (pointBroken || level == null || pos == null) return false;
        class_2960 id = class_2960.method_12829(particleId);
        if (id == null) return false;
        try {
            if (pointCtor == null) resolvePoint();
            sendAround(level, pos, range, pointCtor.newInstance(id, pos), pointSend);
            return true;
        } catch (Throwable t) {
            pointBroken = true;
            return false;
        }
    }

    /**
     * True iff Cobblemon's bedrock particle file for {@code id} contains no entity queries
     * ({@code q.entity_*} / {@code query.entity_*}). The scanned set is cached.
     */
    public static boolean isPositionSafe(class_2960 id) {
        Set<String> safe = positionSafe;
        // Two threads may both scan on first use; each builds the same set, so the last write is
        // harmless.
        if (safe == null) { safe = scanPositionSafe(); positionSafe = safe; }
        // Lookups use the namespace:path string, which must match the file's identifier text
        // exactly.
        return safe.contains(id.toString());
    }

    private static void sendAround(class_3218 level, class_243 center, double range,
                                   Object packet, Method send) throws Exception {
        // Squared distances are compared to avoid a square root; the default 48 gives 2304.
        double r2 = range * range;
        for (class_3222 player : level.method_18456()) {
            if (player.method_5707(center) <= r2) send.invoke(packet, player);
        }
    }

    private static synchronized void resolveEntity() throws Exception {
        // Rechecked under the lock so a concurrent caller does not resolve twice.
        if (entityCtor != null) return;
        Class<?> cls = Class.forName(ENTITY_PACKET);
        Constructor<?> found = null; boolean modern = false;
        for (Constructor<?> c : cls.getConstructors()) {
            Class<?>[] p = c.getParameterTypes();
            if (p.length == 3 && p[0] == class_2960.class && p[1] == int.class && p[2] == String.class) {
                found = c; modern = false; break;
            }
            // A five-argument match is kept but scanning continues, so a later three-argument
            // constructor still replaces it with modern false.
            if (p.length == 5 && p[0] == class_2960.class && p[1] == int.class
                    && List.class.isAssignableFrom(p[2]) && p[3] == Integer.class
                    && List.class.isAssignableFrom(p[4])) {
                found = c; modern = true; // keep scanning: a 3-arg match still takes precedence
            }
        }
        if (found == null) throw new NoSuchMethodException(ENTITY_PACKET + ".<init>");
        entityCtor = found;
        entityModern = modern;
        entitySend = cls.getMethod("sendToPlayer", class_3222.class);
    }

    private static synchronized void resolvePoint() throws Exception {
        if (pointCtor != null) return;
        Class<?> cls = Class.forName(POINT_PACKET);
        Constructor<?> found = null;
        for (Constructor<?> c : cls.getConstructors()) {
            Class<?>[] p = c.getParameterTypes();
            if (p.length == 2 && p[0] == class_2960.class && p[1] == class_243.class) {
                found = c; break;
            }
        }
        if (found == null) throw new NoSuchMethodException(POINT_PACKET + ".<init>");
        pointCtor = found;
        pointSend = cls.getMethod("sendToPlayer", class_3222.class);
    }

    private static Set<String> scanPositionSafe() {
        Set<String> out = new HashSet<>();
        Path dir = ModFiles.find("cobblemon", "assets", "cobblemon", "bedrock", "particles");
        // Without the directory the empty set is cached, so atIfSafe never sends for the rest of
        // the run.
        if (dir == null) return Collections.emptySet();
        try (Stream<Path> walk = Files.walk(dir)) {
            for (Path p : (Iterable<Path>) walk::iterator) {
                if (!p.getFileName().toString().endsWith(".particle.json")) continue;
                String text = Files.readString(p);
                if (ENTITY_QUERY.matcher(text).find()) continue; // needs an entity, not position-safe
                Matcher m = IDENT.matcher(text);
                // Only the first identifier is taken; a file without one adds nothing.
                if (m.find()) out.add(m.group(1));
            }
        } catch (Throwable t) {
            // Any read failure drops the partial results, and the empty set is cached like a
            // missing directory.
            return Collections.emptySet();
        }
        return Collections.unmodifiableSet(out);
    }
}
