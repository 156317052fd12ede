/*
 * Runs the poker play screen. load builds the table background, slot bar, HUD, button panel, pay
 * table overlay and game; onResize lays them out; update and draw advance and render them each
 * frame. Touches go to the panel, the bar and the game. The slot released on touch up is stored in
 * pendingAction and acted on only at the start of the next update. dispose saves the game's state
 * to a file named after the current profile, and the next load reads that file back and deletes
 * it. load must run before any other call, and onResize before the game is drawn.
 */
package com.weldavel.jumbovideopokerfree;

import android.content.Context;
import android.util.Log;

import com.weldavel.cards.HudPanel;
import com.weldavel.cards.SlotBar;
import com.weldavel.cards.TableBackground;
import com.weldavel.game.GlUtils;
import com.weldavel.game.Scene;
import com.weldavel.game.SoundPlayer;
import com.weldavel.game.TextPanel;
import com.weldavel.game.TextRenderer;
import com.weldavel.game.TextureManager;
import com.weldavel.b.variant.VariantFactory;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.microedition.khronos.opengles.GL10;

class GameScreen<T extends GameEngine> implements Scene<T> {
    private final Context context;
    private TextureManager textureManager;
    private TextPanel buttonPanel;
    private SlotBar buttonBar;
    private HudPanel hud;
    private LabelCache labelCache;
    private TableBackground tableBackground;
    GameSettings settings;
    private VideoPokerGame game;
    private GameEngine engine;
    private PayTableRenderer payTableRenderer;
    private boolean ready = false;
    private int width;
    /**
     * -1 means no slot action is waiting; otherwise this holds the slot index from the last touch
     * up.
     */
    private int pendingAction = -1;
    private SoundPlayer soundPlayer;

    GameScreen(Context ctx) {
        context = ctx;
    }

    // Runs the action of the slot button released during the last touch.
    private void applyPendingAction() {
        // Stays false unless slot 0 opens the pay table. Any other slot action, or slot 0 while
        // the table is already open, therefore hides it.
        boolean visible = false;
        switch (pendingAction) {
            case 0:
                if (!payTableRenderer.isVisible())
                    visible = true;
                break;
            case 1:
                game.nextBetAmount();
                break;
            case 2:
                game.nextHandCount();
                break;
            case 3:
                // Result 2 reports a lack of chips and 0 starts a deal; any other result sends no
                // message.
                int actionState = game.requestDeal();
                if (actionState == 2)
                    engine.sendMessage(MessageFactory.createInsufficientFundsMessage());
                else if (actionState == 0)
                    engine.sendMessage(MessageFactory.createDealMessage(getVariantId()));
                break;
        }

        // Sound id 4 is the btnpress resource registered in SoundLoader, played for every slot
        // action.
        soundPlayer.play(4);
        payTableRenderer.setVisible(visible);
        // Cleared so each touch runs its action only once.
        pendingAction = -1;
    }

    /**
     * HUD digit 0 shows the total bet, 1 the winnings and 2 the player's chip balance.
     */
    private void updateHud() {
        hud.setDigitValue(2, engine.getProfile().getAccount().chips);
        hud.setDigitValue(0, game.totalBet());
        hud.setDigitValue(1, game.winnings);
    }

    /**
     * Returns false when no save exists or reading fails; load then replaces the partly restored
     * game with a fresh one.
     */
    private boolean loadGame() {
        boolean success = true;
        try {
            String fileName = engine.getProfile().currentName();
            FileInputStream input = context.openFileInput(fileName);
            DataInput dataInput = new DataInputStream(input);
            // Skips the version int that dispose writes first.
            dataInput.readInt();
            game.readState(dataInput);
            input.close();
            // The save is deleted once read, so it is restored only once.
            context.deleteFile(fileName);
        } catch (FileNotFoundException e) {
            success = false;
        } catch (IOException e) {
            Log.e("PokerGame", "Error reading save game data");
            e.printStackTrace();
            success = false;
        }

        return success;
    }

    @Override
    public void pause() {
        // game is null until load runs.
        if (game != null) game.reset();
    }

    @Override
    public void onTouchDown(float x, float y) {
        buttonPanel.pressAt(x, y);
        buttonBar.press(x, y);
        // While the pay table is showing, the game receives no touch down.
        if (!payTableRenderer.isVisible())
            game.onTouchDown(x, y);
    }

    /**
     * Switches the game to the variant and loads that variant's pay table into the overlay, which
     * stays hidden. It then notifies the engine and puts the variant's upper-case name on the
     * button panel.
     */
    void setVariant(int variantId) {
        game.setVariant(variantId);
        payTableRenderer.setPayTable(game.payTable);
        payTableRenderer.setVisible(false);
        engine.sendMessage(MessageFactory.createSelectMessage(game.getVariantId()));
        buttonPanel.setText((VariantFactory.create(variantId).getName()).toUpperCase());
    }

    @Override
    public void onResize(int width, int height) {
        // gameHeight leaves out 208 units (the 96-unit slot bar plus the 112-unit HUD) and the
        // 96-unit button panel. For height 1280 it is 1280 - 208 - 96 = 976, and the game and pay
        // table get 208 as their offset.
        this.width = width;
        buttonPanel.setBounds(width, height - 96.0F, 96.0F);
        buttonBar.layout(width, 96.0F);
        labelCache.resize(buttonBar.getSlotFaceWidth(), buttonBar.getHeight());
        hud.layout(width, 96.0F, 112.0F);
        float gameHeight = height - 208.0F - 96.0F;
        tableBackground.setBounds(width, 208.0F, height);
        game.setSize(width, gameHeight, 208.0F);
        payTableRenderer.setBounds(width, gameHeight, 208.0F);
    }

    @Override
    public void update(long elapsed) {
        // The slot chosen on touch up acts before the game advances, so this frame already shows
        // its result.
        if (pendingAction >= 0) {
            applyPendingAction();
        }

        game.update(elapsed);
        // The bet and hand-count slots work only while the game is idle; the deal slot follows
        // isInteractive.
        buttonBar.setSlotEnabled(1, game.isIdle());
        buttonBar.setSlotEnabled(2, game.isIdle());
        buttonBar.setSlotEnabled(3, game.isInteractive());
        buttonBar.setIconAt(0, labelCache.getLabelSprite(2));
        buttonBar.setIconAt(1, labelCache.getBetSprite(game.betAmount));
        buttonBar.setIconAt(2, labelCache.getHandsSprite(game.cellCount));
        // Slot 3 shows label 1 during the hold phase and label 0 otherwise.
        buttonBar.setIconAt(3, labelCache.getLabelSprite(game.isHoldPhase() ? 1 : 0));
        updateHud();
    }

    @Override
    public void load(T gameEngine, TextureManager textureManager) {
        this.textureManager = textureManager;
        engine = gameEngine;
        // Settings come first because SoundPlayer takes them as its on/off switch and the game
        // reads them too.
        settings = new GameSettings(context);
        TextRenderer renderer = new TextRenderer(textureManager);
        buttonPanel = new TextPanel(renderer);
        buttonBar = new SlotBar(4);
        labelCache = new LabelCache(renderer);
        tableBackground = new TableBackground(textureManager);
        soundPlayer = new SoundPlayer(context, settings);
        // Sounds are registered before the game is built, since the game is handed the same
        // player.
        SoundLoader.loadSounds(soundPlayer);
        game = new VideoPokerGame(settings, gameEngine.getProfile(), textureManager, renderer, soundPlayer);
        // A missing or unreadable save may leave a half-filled game, so it is rebuilt from
        // scratch.
        if (!loadGame()) {
            Log.w("PokerGame", "Did not load a saved game");
            game = new VideoPokerGame(settings, gameEngine.getProfile(), textureManager, renderer, soundPlayer);
        }

        hud = new HudPanel(textureManager, renderer);
        payTableRenderer = new PayTableRenderer(renderer);
        // Must run last: it uses payTableRenderer, buttonPanel, engine and the game chosen above.
        setVariant(game.getVariantId());
    }

    @Override
    public void draw(GL10 gl) {
        GlUtils.enterTextureMode(gl);
        tableBackground.draw(gl);
        buttonBar.draw(gl);
        hud.draw(gl);
        buttonPanel.draw(gl);
        // width stays 0 until onResize runs, so the game is never drawn before it has a size.
        if (width > 0) {
            game.draw(gl, payTableRenderer.isVisible());
            payTableRenderer.draw(gl);
        }
    }

    @Override
    public void onTouchUp(float x, float y) {
        // Panel hit 0 posts engine event 3 and hit 1 asks for the current variant's pay table;
        // other results do nothing here.
        switch (buttonPanel.hitTest(x, y)) {
            case 0:
                engine.postEvent(3);
                break;
            case 1:
                engine.sendMessage(MessageFactory.createPayTableMessage(game.getVariantId()));
        }

        // Only recorded here; update runs the action on the next frame.
        pendingAction = buttonBar.slotIndexAt(x, y);
        game.onTouchUp(x, y);
    }

    @Override
    public boolean isReady() {
        // Once textures reach full progress, ready stays true, and event 2 is posted exactly once,
        // at that change.
        if (!ready) {
            ready = textureManager.progress() >= 1.0F;
            if (ready) engine.postEvent(2);
        }

        return ready;
    }

    @Override
    public void dispose() {
        try {
            String fileName = engine.getProfile().currentName();
            // MODE_PRIVATE replaces any earlier save.
            DataOutputStream output = new DataOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));
            // Version header that loadGame reads and discards.
            output.writeInt(1);
            game.writeState(output);
            output.flush();
            output.close();
        } catch (FileNotFoundException e) {
            Log.e("PokerGame", "Failed to create save game file");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("PokerGame", "Failed to write save game data");
            e.printStackTrace();
        }
    }

    @Override
    public void onTouchMove(float x, float y) {
        buttonPanel.dragTo(x, y);
        buttonBar.hover(x, y);
        game.onTouchMove(x, y);
    }

    boolean isIdle() {
        return game.isIdle();
    }

    int getVariantId() {
        return game.getVariantId();
    }

    /**
     * Returns true only if the pay table was showing and is now hidden, so the caller can tell
     * whether the call did anything.
     */
    boolean hidePayTable() {
        boolean hidden = false;
        if (payTableRenderer.isVisible()) {
            payTableRenderer.setVisible(false);
            hidden = true;
        }

        return hidden;
    }
}
