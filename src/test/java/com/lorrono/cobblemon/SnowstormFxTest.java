package com.lorrono.cobblemon;

import com.cobblemon.mod.common.net.messages.client.effect.SpawnSnowstormEntityParticlePacket;
import com.cobblemon.mod.common.net.messages.client.effect.SpawnSnowstormParticlePacket;
import com.lorrono.platform.ModsFolder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class SnowstormFxTest {

    private static final class_243 ORIGIN = new class_243(0, 0, 0);
    private static final class_2960 EMBER = class_2960.method_12829("cobblemon:ember");

    @TempDir
    static Path dir;

    @BeforeAll
    static void installCobblemon() throws IOException {
        Path particles = Files.createDirectories(ModsFolder.install(dir, "cobblemon")
                .resolve("cobblemon/assets/cobblemon/bedrock/particles"));
        Files.writeString(particles.resolve("ember.particle.json"),
                "{\"particle_effect\": {\"description\": {\"identifier\": \"cobblemon:ember\"}, \"curves\": {\"v.t\": \"q.life_time\"}}}");
        Files.writeString(particles.resolve("aura.particle.json"),
                "{\"particle_effect\": {\"description\": {\"identifier\": \"cobblemon:aura\"}, \"curves\": {\"v.s\": \"q.entity_scale\"}}}");
    }

    @Test
    void effectsReachThePlayersInRange() {
        class_3218 world = new class_3218();
        class_3222 near = new class_3222(1, world, new class_243(30, 0, 0));
        class_3222 far = new class_3222(2, world, new class_243(60, 0, 0));
        class_1297 anchor = new class_1297(9, world, ORIGIN);

        assertTrue(SnowstormFx.on(anchor, "cobblemon:ember"));
        assertTrue(SnowstormFx.at(world, ORIGIN, "cobblemon:ember", 40));
        assertTrue(SnowstormFx.atIfSafe(world, ORIGIN, "cobblemon:ember", 40));
        assertEquals(List.of(new SpawnSnowstormEntityParticlePacket(EMBER, 9, List.of("root"), null, List.of()),
                new SpawnSnowstormParticlePacket(EMBER, ORIGIN), new SpawnSnowstormParticlePacket(EMBER, ORIGIN)), near.received());
        assertTrue(far.received().isEmpty());
        assertTrue(SnowstormFx.entityWorking() && SnowstormFx.pointWorking());
    }

    @Test
    void refusalsSendNothingAndLatchNothing() {
        class_3218 world = new class_3218();
        class_3222 player = new class_3222(1, world, ORIGIN);
        class_1297 removed = new class_1297(2, world, ORIGIN);
        removed.remove();

        assertFalse(SnowstormFx.on(removed, "cobblemon:ember"));
        assertFalse(SnowstormFx.on(new class_1297(3, new class_1937(), ORIGIN), "cobblemon:ember"));
        assertFalse(SnowstormFx.on(new class_1297(4, world, ORIGIN), "cobblemon:Ember!"));
        assertFalse(SnowstormFx.at(world, ORIGIN, "cobblemon:Ember!", 8));
        assertFalse(SnowstormFx.isPositionSafe(class_2960.method_12829("cobblemon:aura")));
        assertFalse(SnowstormFx.atIfSafe(world, ORIGIN, "cobblemon:aura", 8));
        assertFalse(SnowstormFx.atIfSafe(world, ORIGIN, "cobblemon:unknown", 8));
        assertTrue(player.received().isEmpty());
        assertTrue(SnowstormFx.entityWorking() && SnowstormFx.pointWorking());
    }
}
