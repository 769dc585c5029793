package net.minecraft;

/** Stand-in for Minecraft's Entity (intermediary class_1297): an id, the world it is in, its position. */
public class class_1297 {

    private final int id;
    private final class_1937 world;
    /**
     * Final here; a Minecraft entity's position changes as it moves.
     */
    private final class_243 pos;
    private boolean removed;

    public class_1297(int id, class_1937 world, class_243 pos) {
        this.id = id;
        this.world = world;
        this.pos = pos;
    }

    /** Its id. */
    public int method_5628() { return id; }

    /** Whether it was removed from its world. */
    public boolean method_31481() { return removed; }

    public void remove() { removed = true; }

    /** The world it is in. */
    public class_1937 method_37908() { return world; }

    /** Its position. */
    public class_243 method_19538() { return pos; }

    /** Squared distance from its position to {@code point}. */
    public double method_5707(class_243 point) {
        double dx = pos.x() - point.x(), dy = pos.y() - point.y(), dz = pos.z() - point.z();
        return dx * dx + dy * dy + dz * dz;
    }
}
