package com.cyrolia.jigsawmanads;

/**
 * Estat del joc: cap (no es mou res) o moventse (una peça s'arrossega o gira).
 */
public enum GameState {
	cap,
	moventse
}
