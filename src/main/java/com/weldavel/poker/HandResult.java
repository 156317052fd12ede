package com.weldavel.poker;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

// store the result returned from evaluating a hand of poker
public class HandResult {
	public String name;
	/**
	 * One flag per card position 0..4; write and the DataInput constructor both assume exactly
	 * five.
	 */
	public boolean[] held = new boolean[5];
	
	HandResult() {
		
	}
	
	/**
	 * Reads the layout write produces: an int (1, read and discarded), the name, then five held
	 * flags.
	 */
	public HandResult(DataInput in) throws IOException {
		in.readInt();
		name = in.readUTF();
		held = new boolean[5];
		for (int i = 0; i < 5; i++)
			held[i] = in.readBoolean();
	}
	
	// indicate all cards in the hand should be marked as held
	public static HandResult allHeld(String name) {
		HandResult result = new HandResult();
		result.name = name;
		Arrays.fill(result.held, true);
		return result;
	}

	public static HandResult withHeld(String name, boolean[] held) {
		HandResult result = new HandResult();
		result.name = name;
		// Keeps the caller's array itself, so a later markValue on the result also changes that
		// array.
		result.held = held;
		return result;
	}
	
	public static HandResult noWin() {
		// held stays all false, so hasHeld returns false.
		HandResult result = new HandResult();
		result.name = "No Win";
		return result;
	}

	// mark the card as held if it has the held value
	// i.e. marking all 3's held from {3, 3, 2, 5, 6}
	// would result in {T, T, F, F, F}
	public HandResult markValue(int[] vals, int heldValue) {
		// vals needs at least held.length entries; flags already set are never cleared.
		for(int i = 0; i < held.length; i++)
			held[i] = held[i] || (vals[i] == heldValue);
		
		return this;
	}

	public void write(DataOutput out) throws IOException {
		out.writeInt(1);
		out.writeUTF(name);
		for (int i = 0; i < 5; i++)
			out.writeBoolean(held[i]);
	}
	
	public boolean hasHeld() {
		boolean result = false;
		for (boolean b : held)
			if (b) {
				result = true;
				break;
			}
		return result;
	}
}
