package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's ServerPlayerEntity (intermediary class_3222): a player of a server world that keeps the packets sent to it. */
public class class_3222 extends class_1297 {

    private final List<Object> received = new ArrayList<>();

    public class_3222(int id, class_3218 world, class_243 pos) {
        super(id, world, pos);
        // Unlike Minecraft, construction here joins the world's player list.
        world.method_18456().add(this);
    }

    /** Takes a packet sent to this player. */
    public void receive(Object packet) { received.add(packet); }

    public List<Object> received() { return received; }
}
