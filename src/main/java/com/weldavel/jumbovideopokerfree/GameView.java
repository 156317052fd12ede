package com.weldavel.jumbovideopokerfree;

import android.content.Context;

import com.weldavel.game.Saveable;
import com.weldavel.game.SaveManager;

/**
 * Save manager whose save data is a PlayerAccount.
 */
public class GameView
        extends
        SaveManager {

    GameView(Context context) {
        super(context);
    }

    @Override
    protected Saveable newData() {
        return this.createAccount();
    }

    @Override
    public Saveable current() {
        return this.load();
    }

    protected PlayerAccount createAccount() {
        return new PlayerAccount();
    }

    /**
     * This must call super.current(), because current() here calls load() and the two would
     * recurse endlessly.
     */
    public PlayerAccount load() {
        return (PlayerAccount) super.current();
    }
}
