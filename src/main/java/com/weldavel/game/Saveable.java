package com.weldavel.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Interface for classes that are to be saved in the save file.
 */
public interface Saveable {
    void save(DataOutputStream output) throws IOException;

    /**
     * Must read values in the same order that save writes them.
     */
    void load(DataInputStream input) throws IOException;
}
