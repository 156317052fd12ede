/*
 * Keeps decoded bitmaps by asset path so each one is decoded once, and decodes queued load
 * requests on a background thread. The cache map and the request list are shared between that
 * thread and callers, and are only touched while holding the one-permit semaphore lock. getBitmap
 * returns a cached bitmap at once, waits while a request for the same path is still queued, and
 * otherwise returns null.
 */
package com.weldavel.game;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Semaphore;

/**
 * Cache of bitmaps to avoid decoding the same bitmap multiple times.
 */
public class TextureCache {
    private static class CacheEntry {
        Bitmap bitmap;
        int flags;

        CacheEntry(Bitmap bitmap, int flags) {
            this.bitmap = bitmap;
            this.flags = flags;
        }
    }

    private HashMap<String, CacheEntry> cache;
    private ArrayList<LoadRequest> pendingLoads;
    private Semaphore lock;

    private Context context;

    /**
     * Handles requests in list order and ends when the list is empty, so startLoading must be
     * called again for any request queued after that.
     */
    private Runnable loader = new Runnable() {
        @Override
        public void run() {
            while (true) {
                // Inspect for the next load request
                lock.acquireUninterruptibly();
                if (pendingLoads.isEmpty()) {
                    lock.release();
                    return;
                }
                // The request stays in the list while it is decoded, so getBitmap keeps treating
                // its path as loading until the result is in the cache.
                LoadRequest request = pendingLoads.get(0);
                lock.release();

                // Load the bitmap (outside lock) in another thread
                Bitmap bitmap = null;
                try {
                    // Decoding happens without the lock, so getBitmap and putBitmap are not
                    // blocked in the meantime.
                    bitmap = GlUtils.loadBitmap(context, request.path);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Lock again to write the result to the cache
                boolean more;
                lock.acquireUninterruptibly();
                // The cache write and the removal from the list happen under one hold of the lock,
                // so no caller can see the path in neither place.
                cache.put(request.path, new CacheEntry(bitmap, request.flags));
                pendingLoads.remove(0);
                more = !(pendingLoads.isEmpty());
                lock.release();
                if (!more) {
                    return;
                }
            }
        }
    };

    public TextureCache(Context context) {
        this.context = context;
        this.lock = new Semaphore(1);
        this.pendingLoads = new ArrayList<LoadRequest>(16);
        this.cache = new HashMap<String, CacheEntry>(16);
    }

    public Bitmap getBitmap(String path) {
        lock.acquireUninterruptibly();
        CacheEntry entry = cache.get(path);
        Bitmap bitmap = (entry == null ? null : entry.bitmap);

        // If the bitmap is not in the cache, check if we're currently loading it
        if (bitmap == null) {
            // Requests are matched by the hash of the path only.
            int keyHash = path.hashCode();
            boolean isLoading = false;
            for (LoadRequest request: pendingLoads) {
                if (keyHash == request.keyHash) {
                    isLoading = true;
                    break;
                }
            }
            lock.release();

            // We're already loading, wait for the other thread to finish loading it.
            if (isLoading) {
                // Polls until a non-null bitmap for the path appears, releasing the lock between
                // checks so the loader can store its result.
                do {
                    try {
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    lock.acquireUninterruptibly();
                    entry = cache.get(path);
                    bitmap = (entry == null ? null : entry.bitmap);
                    lock.release();
                } while (bitmap == null);
            }
        } else {
            lock.release();
        }
        return bitmap;
    }

    public void startLoading() {
        new Thread(loader).start();
    }

    /**
     * Replaces any entry already stored for the path.
     */
    public void putBitmap(String path, Bitmap bitmap, int flags) {
        lock.acquireUninterruptibly();
        cache.put(path, new CacheEntry(bitmap, flags));
        lock.release();
    }

    private static class LoadRequest {
        public String path;
        public int keyHash;
        public int flags;
    }
}
