/*
 * Specializes the base game controller: a new GameView is passed to the base class as its save
 * manager, getProfile casts the save manager back to GameView for callers, createScene builds a
 * GameScreen, and getScreen casts the base scene field back to that type.
 */
package com.weldavel.jumbovideopokerfree;

import android.content.Context;
import android.os.Handler;

import com.weldavel.game.GameController;
import com.weldavel.game.Scene;
import com.weldavel.game.SaveManager;
import com.weldavel.game.TextureCache;

public class GameEngine extends GameController
{
	private Context context;
	public GameEngine(Handler guiThreadHandler, TextureCache resources, Context context)
	{
		super(guiThreadHandler, resources, new GameView(context));
		this.context = context;
	}

	@Override
	public Scene createScene()
	{
		return new GameScreen<>(context);
	}
	
	@Override
	public SaveManager getSaveManager()
	{
		return getProfile();
	}

	/**
	 * Returns the save manager as the GameView that was handed to the base constructor.
	 */
	public GameView getProfile()
	{
		return (GameView)super.getSaveManager();
	}
	
	GameScreen getScreen()
	{
		return (GameScreen)scene;
	}
}
