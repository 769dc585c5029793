package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's ServerWorld (intermediary class_3218): a world with its players. */
public class class_3218 extends class_1937 {

    private final List<class_3222> players = new ArrayList<>();

    /** Its players. */
    public List<class_3222> method_18456() { return players; }
}
