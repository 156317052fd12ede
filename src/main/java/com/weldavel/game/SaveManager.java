/*
 * Keeps a list of save slots in internal storage. An index file lists each slot's file name, and
 * each slot file holds a format version followed by a Saveable made by the subclass's newData. The
 * constructor reads the index, creates and writes a first slot if none loaded, and selects slot 0
 * if nothing is selected. A semaphore guards changes to the slot list, and save expects its caller
 * to hold it.
 */
package com.weldavel.game;

import android.content.Context;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.Semaphore;

public abstract class SaveManager {
    
    /**
     * Written at the start of the index file and of each slot file; the index is read only when
     * its version matches this.
     */
    private static final int FORMAT_VERSION = 1;
    
    private final static String PROFILES_DB_NAME = "profiles_db";

    private Context context;
    
    private Semaphore lock;
    
    private ArrayList<SaveSlot> slots;
    
    /**
     * -1 means no slot is selected; createSlot selects the slot it adds.
     */
    private int selected;
    
    public SaveManager(Context ctx) {
        super();
        context = ctx;
        lock = new Semaphore(1);
        slots = new ArrayList<>(1);
        selected = -1;
        load();
        if (slots.isEmpty()) {
            createSlot();
        }
        // Skipped after createSlot, which has already selected index 0.
        if (selected == -1) {
            select(0);
        }
    }
    
    protected abstract Saveable newData();
    
    private void lock() {
        lock.acquireUninterruptibly();
    }
    
    private void load() {
        lock();
        slots.clear();
        FileInputStream fis;
        try {
            // A missing index leaves the list empty, so the constructor creates a slot. If an
            // IOException occurs partway through, the slots read before it stay in the list.
            fis = context.openFileInput(PROFILES_DB_NAME);
            DataInputStream dis = new DataInputStream(fis);
            try {
                int version = dis.readInt();
                // A version mismatch reads nothing and leaves the list empty, so the constructor
                // then writes a fresh index over the old one.
                if (FORMAT_VERSION == version) {
                    int n = dis.readInt();
                    for (int i = 0; i < n; i++) {
                        slots.add(new SaveSlot(dis));
                    }
                }
                dis.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } catch (FileNotFoundException ex) { }
    lock.release();
    }
    
    /**
     * Called with the lock held. An empty list deletes the index file. MODE_PRIVATE overwrites the
     * file.
     */
    private void save() {
        FileOutputStream fos;
        int size = slots.size();
        if (size == 0) {
            context.deleteFile(PROFILES_DB_NAME);
        } else {
            try {
                fos = context.openFileOutput(PROFILES_DB_NAME, Context.MODE_PRIVATE);
                DataOutputStream dos = new DataOutputStream(fos);
                try {
                    dos.writeInt(FORMAT_VERSION);
                    // Index layout: a version int, a count int, then each file name written with
                    // writeUTF, the order load reads back.
                    dos.writeInt(size);
                    for (int i = 0; i < size; i++) {
                        dos.writeUTF(slots.get(i).fileName);
                    }
                    dos.flush();
                    dos.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            } catch (FileNotFoundException ex) { }
        }
    }

    /**
     * idx is not range-checked; current, saveCurrent and currentName all index the slot list with
     * it.
     */
    public void select(int idx) {
        selected = idx;
    }
    
    /**
     * The result is new data if the slot's file was missing or failed to load.
     */
    public Saveable current() {
        lock();
        SaveSlot slot;
        slot = slots.get(selected);
        Saveable ret = slot.data;
        lock.release();
        return ret;
    }
    
    public void createSlot() {
        lock();
        SaveSlot slot = new SaveSlot();
        // This is the index the new slot is about to take, so the new slot becomes the current
        // one.
        selected = slots.size();
        slots.add(slot);
        // Writes the slot file first, then the index that names it.
        slot.write();
        save();
        lock.release();
    }
    
    public void saveCurrent() {
        if (selected != -1) {
            // Writes only the selected slot's file; the index file is left as it is.
            slots.get(selected).write();
        }
    }
    
    public String currentName() {
        return slots.get(selected).saveFileName();
    }
    
    private class SaveSlot {
        
        public Saveable data;
        
        String fileName;
        
        SaveSlot() {
            super();
            // A random UUID with its hyphens removed, 32 hex characters, becomes the slot's file
            // name.
            fileName = UUID.randomUUID().toString().replaceAll("-", "");
            data = newData();
        }
        
        /**
         * Gives the slot new data when the file is missing or its contents fail to load.
         */
        SaveSlot(DataInput in) throws IOException {
            super();
            // Only this read can throw out of the constructor; any failure on the slot file itself
            // falls back to new data.
            fileName = in.readUTF();
            FileInputStream fis;
            try {
                fis = context.openFileInput(fileName);
                DataInputStream dis = new DataInputStream(fis);
                
                try {
                    // Format version, not checked.
                    dis.readInt();
                    data = newData();
                    data.load(dis);
                    dis.close();
                } catch (IOException ex) {
                    data = newData();
                    ex.printStackTrace();
                }
            } catch (FileNotFoundException ex) {
                data = newData();
            }
        }
        
        public void write() {
            FileOutputStream fos;

            try {
                fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                DataOutputStream dos = new DataOutputStream(fos);
                try {
                    dos.writeInt(FORMAT_VERSION);
                    data.save(dos);
                    dos.flush();
                    dos.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            } catch (FileNotFoundException ex) { }
        }

        String saveFileName() {
            return "save_game_" + fileName;
        }
        
    }
    
}
