package com.cobblemon.mod.common.api.moves;

/** Stand-in for Cobblemon's Move: its current and max PP. */
public class Move {

    private int currentPp;
    private final int maxPp;

    public Move(int currentPp, int maxPp) {
        this.currentPp = currentPp;
        this.maxPp = maxPp;
    }

    public int getCurrentPp() { return currentPp; }

    public void setCurrentPp(int currentPp) { this.currentPp = currentPp; }

    public int getMaxPp() { return maxPp; }
}
