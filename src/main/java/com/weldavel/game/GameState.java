package com.weldavel.game;

/**
 * Interface for extracting the game logic state.
 */
public interface GameState {
}
