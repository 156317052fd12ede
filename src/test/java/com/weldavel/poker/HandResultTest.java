/*
 * Checks that a HandResult written to a byte stream and read back keeps its name and its five held
 * flags.
 */
package com.weldavel.poker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

public class HandResultTest {
    @Test
    public void writeThenReadKeepsNameAndHeldFlags() throws Exception {
        boolean[] held = { true, false, true, true, false };
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A clone is passed so that the original array stays intact as the expected value.
        HandResult.withHeld("Four 2,3 or 4's", held.clone()).write(new DataOutputStream(bytes));
        HandResult read = new HandResult(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertEquals("Four 2,3 or 4's", read.name);
        assertArrayEquals(held, read.held);
    }
}
