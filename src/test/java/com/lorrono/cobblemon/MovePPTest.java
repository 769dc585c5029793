package com.lorrono.cobblemon;

import com.cobblemon.mod.common.api.moves.Move;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class MovePPTest {

    @Test
    void consumingAMoveWritesOneLessPp() {
        Move move = new Move(5, 10);
        assertEquals(5, MovePP.current(move));
        assertEquals(10, MovePP.max(move));
        assertTrue(MovePP.consumeOne(move));
        assertEquals(4, move.getCurrentPp());
    }

    @Test
    void anEmptyMoveIsRefusedAndAnUnreadableOneIsUnlimited() {
        Move empty = new Move(0, 10);
        assertFalse(MovePP.consumeOne(empty));
        assertEquals(0, empty.getCurrentPp());

        Object unreadable = new Object();
        assertEquals(MovePP.UNLIMITED, MovePP.current(unreadable));
        assertEquals(0, MovePP.max(unreadable));
        assertTrue(MovePP.consumeOne(unreadable));
    }
}
