/*
 * Takes a snapshot of the running round by having the game write its state into a byte buffer
 * while the engine's lock is held, then parsing those bytes back in the same order. Values the
 * tests don't use are read and discarded. Each hand may lack its cards or its result.
 */
package com.weldavel.jumbovideopokerfree;

import android.app.Activity;

import com.weldavel.poker.HandResult;
import com.weldavel.poker.deck.BaseDeck;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.concurrent.Semaphore;

/**
 * The round as VideoPokerGame.writeState saves it: hand 0 is the dealt hand, then the others.
 */
final class Round {
    static final int BETTING = 0, DEALING = 1, HOLDING = 2, DRAWING = 3, PAYING = 4;

    final int state, variant, hands, bet, winnings;
    final boolean[] holds = new boolean[5];
    final int[][] cards;
    /** How many cards of each hand are shown. */
    final int[] shown;
    final HandResult[] results;

    Round(Activity activity) throws Exception {
        Semaphore lock = Table.engine(activity).lock;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        lock.acquireUninterruptibly();
        try {
            Table.game(activity).writeState(new DataOutputStream(bytes));
        } finally {
            lock.release();
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        // Read and dropped: every value must still be consumed so the later reads stay aligned
        // with the written stream.
        in.readInt();
        state = in.readInt();
        variant = in.readInt();
        hands = in.readInt();
        bet = in.readInt();
        winnings = in.readInt();
        in.readLong();
        in.readLong();
        for (int i = 0; i < 5; i++) {
            holds[i] = in.readBoolean();
        }
        cards = new int[hands][];
        shown = new int[hands];
        results = new HandResult[hands];
        for (int h = 0; h < hands; h++) {
            in.readInt();
            if (in.readBoolean()) {
                // Built only to consume the deck's bytes; the deck itself is discarded.
                new BaseDeck(in);
            }
            // When this flag is false, cards[h] stays null and shown[h] stays 0.
            if (in.readBoolean()) {
                cards[h] = new int[5];
                for (int i = 0; i < 5; i++) {
                    cards[h][i] = in.readInt();
                    // Counts the true flags, so flags true, true, false, false, false give
                    // shown[h] = 2.
                    shown[h] += in.readBoolean() ? 1 : 0;
                }
            }
            if (in.readBoolean()) {
                results[h] = new HandResult(in);
            }
            in.readLong();
        }
    }
}
