/*
 * Keeps the player's name and a chip balance that starts at 5000. It saves them as a version int,
 * the name and the chip count, and load reads the same order, discarding the version.
 */
package com.weldavel.jumbovideopokerfree;

import com.weldavel.game.Saveable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PlayerAccount implements Saveable {
    String name = "Player";
    int chips = 5000;

    public void resetChips() {
        chips = 5000;
    }

    @Override
    public void load(DataInputStream input) throws IOException {
        input.readInt();
        name = input.readUTF();
        chips = input.readInt();
    }

    @Override
    public void save(DataOutputStream output) throws IOException {
        output.writeInt(1);
        output.writeUTF(name);
        output.writeInt(chips);
    }

    /**
     * Deducts only when the balance covers the bet: with 100 chips, a bet of 150 returns false and
     * leaves the balance at 100.
     */
    public boolean tryBet(int amount) {
        if (amount > chips)
            return false;

        chips -= amount;
        return true;
    }

    public void addChips(int amount) {
        chips += amount;
    }
}
