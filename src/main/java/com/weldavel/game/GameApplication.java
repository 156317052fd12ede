package com.weldavel.game;

import android.app.Application;

public class GameApplication extends Application {
    // In your application class you can store references to objects
    // that you want available to all activities for the life of the application.
    // You can obtain a reference to this object from your activity using
    // getApplication(). (Don't forget to configure the name of your
    // application class in your AndroidManifest.xml, otherwise your application
    // class won't be used.)
    public TextureCache textureCache;

    /**
     * False before onCreate has run, because the cache is created there.
     */
    public boolean hasTextureCache() {
        return textureCache != null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.textureCache = new TextureCache(this);
    }
}
