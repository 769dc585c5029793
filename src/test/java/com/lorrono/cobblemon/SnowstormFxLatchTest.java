package com.lorrono.cobblemon;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class SnowstormFxLatchTest {

    @Test
    void aTierThatFailsLatchesOffAlone() {
        class_243 origin = new class_243(0, 0, 0);
        class_3218 world = new class_3218();
        class_3222 broken = new class_3222(1, world, origin) {
            @Override
            public void receive(Object packet) { throw new IllegalStateException("connection lost"); }
        };
        assertFalse(SnowstormFx.at(world, origin, "cobblemon:ember", 8));
        assertFalse(SnowstormFx.pointWorking());

        world.method_18456().remove(broken);
        class_3222 player = new class_3222(2, world, origin);
        assertFalse(SnowstormFx.at(world, origin, "cobblemon:ember", 8));
        assertTrue(SnowstormFx.entityWorking());
        assertTrue(SnowstormFx.on(new class_1297(3, world, origin), "cobblemon:ember"));
        assertEquals(1, player.received().size());
    }
}
