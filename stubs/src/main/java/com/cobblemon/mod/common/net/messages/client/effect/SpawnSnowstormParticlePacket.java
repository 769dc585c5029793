package com.cobblemon.mod.common.net.messages.client.effect;

import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/** Stand-in for Cobblemon's packet that spawns a snowstorm effect at a world position. */
public record SpawnSnowstormParticlePacket(class_2960 effectId, class_243 position) {

    /** Hands this packet to {@code player}. */
    public void sendToPlayer(class_3222 player) { player.receive(this); }
}
