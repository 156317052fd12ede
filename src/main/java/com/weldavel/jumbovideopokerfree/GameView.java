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
        return this.getAccount();
    }

    protected PlayerAccount createAccount() {
        return new PlayerAccount();
    }

    /**
     * This must call super.current(), because current() here calls getAccount() and the two would
     * recurse endlessly.
     */
    public PlayerAccount getAccount() {
        return (PlayerAccount) super.current();
    }
}
