/*
 * Creates and tracks GL textures by asset path, reusing decoded bitmaps from a TextureCache.
 * getOrLoad loads at once. loadTexture returns an unloaded Texture and queues a request, which
 * processQueue completes, one per call, once per frame from GameRenderer. progress reports the
 * share of cached textures marked loaded, and unload deletes a texture's GL name and forgets its
 * path.
 */
package com.weldavel.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Semaphore;

import javax.microedition.khronos.opengles.GL10;

public class TextureManager {
    
    public class Texture {
        
        public boolean loaded;
        
        private int textureId;
        
        /**
         * A placeholder for a queued request; textureId stays 0 until load runs.
         */
        Texture() {
            super();
            loaded = false;
        }
        
        Texture(String path, boolean useLinear) throws IOException {
            super();
            load(path, useLinear);
        }
        
        private void generate() {
            // textureIds is a one-slot scratch array shared with unload.
            gl.glGenTextures(1, textureIds, 0);
            this.textureId = textureIds[0];
        }

        public void bind() {
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        }

        /**
         * Each call makes a new GL texture name. The bitmap comes from bitmapCache first, and only
         * on a miss from assets.
         */
        public void load(String path, boolean useLinear) throws IOException {
            generate();
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
            Bitmap b;

            // A cache hit skips decoding; a miss decodes the asset and stores the flipped bitmap
            // for later loads.
            b = bitmapCache.getBitmap(path);
            if (b == null) {
                b = GlUtils.loadBitmap(context, path);
                bitmapCache.putBitmap(path, b, 0);
            }

            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, b, 0);
            // True gives linear filtering with the default wrap; false gives nearest filtering with
            // GL_CLAMP_TO_EDGE.
            if (useLinear) {
                gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
                gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            } else {
                gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
                gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
                gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
                gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
            }
            loaded = true;
        }
        
    }
    
    public static class TextureRequest {
        
        public String path;
        
        public boolean useLinear;
        
        public Texture texture;
        
    }
    
    private Context context;
    
    private GL10 gl;
    
    private HashMap<String, Texture> cache;

    private TextureCache bitmapCache;
    
    /**
     * Guards the request queue and the cache insert in loadTexture, because processQueue takes
     * from the queue under it.
     */
    Semaphore lock;

    ArrayList<TextureRequest> requests;

    private int[] textureIds;
    
    TextureManager(Context ctx, TextureCache bitmapCache, GL10 gl) {
        super();
        this.textureIds = new int[1];
        this.bitmapCache = bitmapCache;
        this.context = ctx;
        this.gl = gl;
        cache = new HashMap<>(16);
        lock = new Semaphore(1);
        requests = new ArrayList<>(16);
    }
    
    private int countLoaded() {
        int ret = 0;
        for (Texture t : cache.values()) {
            ret = t.loaded ? ret + 1 : ret;
        }
        return ret;
    }
    
    /**
     * Always queues with linear filtering; a second call for the same path returns the cached
     * Texture, whether or not it has loaded.
     */
    public Texture loadTexture(String path) {
        Texture ret = cache.get(path);
        if (ret == null) {
            TextureRequest request = new TextureRequest();
            request.useLinear = true;
            request.path = path;
            request.texture = new Texture();
            lock.acquireUninterruptibly();
            requests.add(request);
            cache.put(path, request.texture);
            lock.release();
            ret = request.texture;
        }
        return ret;
    }
    
    /**
     * Runs the GL upload on the calling thread. On an IOException it logs, caches nothing and
     * returns null, so a later call tries again.
     */
    Texture getOrLoad(String path, boolean useLinear) {
        Texture ret = cache.get(path);
        if (ret == null) {
            try {
                ret = new Texture(path, useLinear);
                cache.put(path, ret);
            } catch (IOException ex) {
                ex.printStackTrace();
                ret = null;
            }
        }
        return ret;
    }
    
    void processQueue() {
        lock.acquireUninterruptibly();
        // Handling one request per call spreads uploads over frames: with three queued, three
        // frames pass before all three have loaded.
        if (requests.size() >= 1) {
            TextureRequest request = requests.get(0);
            try {
                request.texture.load(request.path, request.useLinear);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // Removed even when loading failed, which leaves that texture's loaded flag false.
            requests.remove(0);
        }
        lock.release();
    }
    
    public float progress() {
        int cnt = cache.size();
        // An empty cache gives 0 instead of dividing by zero; 3 cached with 1 loaded gives about
        // 0.33.
        if (cnt == 0) {
            return 0.0f;
        }
        return (float) countLoaded() / cnt;
    }
    
    void unload(String path) {
        Texture t = cache.get(path);
        if (t != null) {
            textureIds[0] = t.textureId;
            gl.glDeleteTextures(1, textureIds, 0);
            // A path not in the cache is ignored; a later request for the path loads a new
            // texture.
            cache.remove(path);
        }
    }
    
}
