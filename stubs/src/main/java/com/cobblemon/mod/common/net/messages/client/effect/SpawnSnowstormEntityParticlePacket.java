package com.cobblemon.mod.common.net.messages.client.effect;

import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_3222;

/** Stand-in for Cobblemon's packet that spawns a snowstorm effect on an entity's locators. */
public record SpawnSnowstormEntityParticlePacket(class_2960 effectId, int entityId, List<String> locators,
                                                 Integer targetedEntityId, List<?> targetLocators) {

    /** Hands this packet to {@code player}. */
    public void sendToPlayer(class_3222 player) { player.receive(this); }
}
