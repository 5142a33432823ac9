/*
 * Runs the libGDX application lifecycle and drives a loading state machine over App.gameState.
 * create builds the shared controllers; render then polls LoadManager each frame, and once it
 * reports ready it removes any loading overlay and calls readyStage, which advances the state and
 * may start another load. After the first GAME_INIT setup, render also times the ad banner, and in
 * GAME_READY or GAME_PREBATTLE it runs the room or battle logic before drawing the stage. Input
 * goes to the stage, except the menu and back keys, which open menus or confirmation dialogs.
 */
package game.agentc;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

import game.agentc.common.App;
import game.agentc.common.BattleController;
import game.agentc.common.DataLoader;
import game.agentc.common.InterfaceController;
import game.agentc.common.LoadManager;
import game.agentc.common.MenuController;
import game.agentc.common.PictureManager;
import game.agentc.common.RoomController;
import game.agentc.common.Setting;
import game.agentc.common.SoundManager;
import game.agentc.object.Item;
import game.agentc.ui.MyApplication;
import game.agentc.ui.actor.CoverActor;
import game.agentc.ui.actor.PictActor;
import game.agentc.util.Utils;

import java.util.LinkedList;

public class ProjectAgentC extends MyApplication implements InputProcessor {
	private App app = App.GetInstance();
	/**
	 * While false, render keeps polling the loader and calls readyStage when it reports ready.
	 */
	boolean isFinishedLoading = false;
	/**
	 * Becomes true once readyStage has built the game group and cover; it also switches on the ad
	 * timer in render.
	 */
	boolean isInited = false;
	/**
	 * True while loadingUI is on the stage.
	 */
	boolean isLoading = false;
    public Stage stage;
    protected PictActor loadingUI;
    private Texture cover;
    public CoverActor coverAct;
    public Group gameGroup;
    
    // milliseconds until the ad banner is toggled
    protected float timeShowAd = 0f;
    
    @Override 
    public void create() { 
    	// init must come first: it creates the stage and the controllers that render and the input
    	// handlers use.
    	init();
        Gdx.input.setInputProcessor(this);
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setCatchMenuKey(true);
        // In GAME_LOAD, the first readyStage call starts the default asset load.
        app.gameState = Setting.GAME_LOAD;
        // app.bridge must already be assigned, because load is called on it here.
        app.bridge.load();
    }

    @Override 
    public void pause() { 
    	// The saves run between returnSellItems and resellItems, so they see the items those calls
    	// move in their returned place, and they are put back afterwards.
    	app.menu.returnSellItems();
    	// The room is saved only outside battle; the bridge save always runs.
    	if (!Utils.isInBattle()) app.roomCtrl.saveRoom();
    	app.bridge.save();
    	app.menu.resellItems();
    }

    @Override
    public void dispose() { 
    	// Instead of bracketing the saves like pause, dispose closes the menu first, then frees
    	// the stage and the three fonts from loadFonts.
    	app.menu.closeMenu();
    	if (!Utils.isInBattle()) app.roomCtrl.saveRoom();
    	app.bridge.save();
    	stage.dispose();
    	app.font8.dispose();
    	app.font10.dispose();
    	app.font12.dispose();
    }

	public void init() {
		// The stage uses a fixed virtual size of APP_WIDTH by APP_HEIGHT.
		stage=new Stage(Setting.APP_WIDTH,Setting.APP_HEIGHT,false);
		app.root = this;
		app.roomCtrl = new RoomController();
		app.face = new InterfaceController();
		app.menu = new MenuController();
		app.pict = new PictureManager();
		app.sound = new SoundManager();
		app.loader = new LoadManager();
		app.battle = new BattleController();
		app.inven = new LinkedList<Item>();
		DataLoader.loadData();
		app.data.GetFirstData();
		loadFonts();
		loadLoader();
	}

    public void readyStage() {
    	// Called from render each time loading finishes; each case sets the next state before
    	// doing its work.
    	switch (app.gameState) {
    	case Setting.GAME_LOAD:
    		// gameState leaves GAME_LOAD before loadAsset, so showLoadingScreen, which does
    		// nothing in GAME_LOAD, really adds the overlay.
    		app.gameState = Setting.GAME_INIT;
    		loadAsset();
    		app.isFirstOpen = true;
    		break;
    	case Setting.GAME_INIT:
    		app.gameState = Setting.GAME_PREPARE;
        	// One-time setup; if GAME_INIT is reached again, only loadRoom runs.
        	if (!isInited) {
        		timeShowAd = Setting.LONG_SHOW_AD;
        		app.bridge.showAds(true);
        		isInited = true;
        		cover = app.pict.GetPicture("things/cover.png");
        		coverAct = new CoverActor(cover);
        		gameGroup = new Group();
        		gameGroup.setName("GameGroup");
        		// gameGroup is added before coverAct, so the cover draws above everything in the
        		// group.
        		stage.addActor(gameGroup);
        		stage.addActor(coverAct);
        		app.roomCtrl.createRoomInterface();
        	}
        	app.roomCtrl.loadRoom();
        	break;
    	// The remaining cases leave gameState unchanged here.
    	case Setting.GAME_PREPARE:
			app.roomCtrl.readyRoom();
    		break;
    	case Setting.GAME_CHANGE_TIME:
    		app.roomCtrl.changeTime();
    		break;
    	case Setting.GAME_PREBATTLE:
    		app.battle.createBattleInterface();
    		break;
    	}
    }

    private void loadLoader() {
    	app.pict.GetPicture("interfaces/loadingscreen.png");
    }

    public void showLoadingScreen() {
    	// Only one overlay at a time, and none during GAME_LOAD.
    	if (!isLoading && app.gameState!=Setting.GAME_LOAD) {
    		isLoading = true;
    		// split takes the top-left APP_WIDTH by APP_HEIGHT tile of the texture.
    		loadingUI = new PictActor(
    				"loader", 
    				TextureRegion.split(app.pict.GetPicture("interfaces/loadingscreen.png"),Setting.APP_WIDTH,Setting.APP_HEIGHT)[0][0],
    				0,0,
    				Setting.APP_WIDTH,Setting.APP_HEIGHT);
    		stage.addActor(loadingUI);
    	}
    	// Cleared even if no overlay was added, so render resumes polling and will call readyStage
    	// again.
    	isFinishedLoading = false;
    }

    public void showLoading() {
    	// Same as showLoadingScreen, but uses load.png.
    	if (!isLoading && app.gameState!=Setting.GAME_LOAD) {
    		isLoading = true;
    		loadingUI = new PictActor(
    				"loader", 
    				TextureRegion.split(app.pict.GetPicture("interfaces/load.png"),Setting.APP_WIDTH,Setting.APP_HEIGHT)[0][0],
    				0,0,
    				Setting.APP_WIDTH,Setting.APP_HEIGHT);
    		stage.addActor(loadingUI);
    	}
    	isFinishedLoading = false;
    }
    
	private void removeLoading() {
    	// During GAME_LOAD no overlay was added, so none is removed.
    	if (isLoading && app.gameState!=Setting.GAME_LOAD) {
    		isLoading = false;
    		stage.getRoot().removeActor(loadingUI);
    		loadingUI = null;
    	}
    	// Set even without an overlay; render stops polling until a show method clears it.
    	isFinishedLoading = true;
    }
	
	private void loadFonts() {
		// font8, font10 and font12 load cartoon18, cartoon24 and cartoon32, and dispose frees
		// them.
		app.font8 = new BitmapFont(Gdx.files.internal("fonts/cartoon18.fnt"), false);
		app.font10 = new BitmapFont(Gdx.files.internal("fonts/cartoon24.fnt"), false);
		app.font12 = new BitmapFont(Gdx.files.internal("fonts/cartoon32.fnt"), false);
	}
    
	private void loadAsset() {
		app.loader.loadDefaultAsset();
		showLoadingScreen();
	}

    @Override
    public void render() {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    	
    	if (!isFinishedLoading) {
    		if (app.loader.finishLoading() && !isFinishedLoading) {
    			// removeLoading runs before readyStage, so an overlay that readyStage shows
    			// survives and isFinishedLoading stays false for the next load.
    			removeLoading();
    			readyStage();
    		}
    	}
    	
    	if (isInited) {
    		// getDeltaTime is in seconds; multiplying by 1000 gives milliseconds, matching
    		// timeShowAd.
    		float delta = Gdx.graphics.getDeltaTime()*1000f;
	    	// This fires on the frame that takes the counter from positive to zero or below; for
	    	// example, at 10 with a 16 ms frame, ads hide and the counter becomes -6.
	    	if (timeShowAd > 0 && timeShowAd <= delta)
	    		app.bridge.showAds(false);
	    	timeShowAd -= delta;
	    	// Once the counter reaches TIME_SHOW_AD, ads show again and the cycle restarts from
	    	// LONG_SHOW_AD.
	    	if (timeShowAd <= Setting.TIME_SHOW_AD) {
	    		app.bridge.showAds(true);
	    		timeShowAd = Setting.LONG_SHOW_AD;
	    	}
    	}
    	
    	// Only these two states run game logic; the others just draw.
    	switch (app.gameState) {
    	case Setting.GAME_READY:
    		app.roomCtrl.run(Gdx.graphics.getDeltaTime()*1000);
    		break;
    	case Setting.GAME_PREBATTLE:
    		app.battle.run(Gdx.graphics.getDeltaTime()*1000f);
    		break;
    	}
    	app.sound.DoActualPlaySound();
    	stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        stage.setViewport(Setting.APP_WIDTH, Setting.APP_HEIGHT, false);
        // LEFT and UP are half the difference between the stage size and the design size; for
        // example, a stage 880 wide with APP_WIDTH 800 gives LEFT 40.
        app.LEFT = (stage.getWidth()-Setting.APP_WIDTH)/2f;
        app.UP = (stage.getHeight()-Setting.APP_HEIGHT)/2f;
    }
    
    public void AddGroup(Actor gr) {
		// gameGroup exists only after readyStage's first GAME_INIT setup, so this and RemoveGroup
		// must not run before then.
		gameGroup.addActor(gr);
    }
    
    public void RemoveGroup(Actor gr) {
		gameGroup.removeActor(gr);
    }
    
    public void onMenuButton() {
    	// The menu is skipped while an ad is shown, and in states not listed here the key does
    	// nothing.
    	if (app.gameState==Setting.GAME_READY) {
    		if (!app.menu.AdShown())
    			app.menu.ShowMainMenu();
    	} else if (app.gameState==Setting.GAME_PREBATTLE
    		|| app.gameState==Setting.GAME_INBATTLE) {
    		if (!app.menu.AdShown())
    			app.menu.ShowBattleTutorial(1);
    	}
    }

    public void onBackButton() {
    	// In battle states and in GAME_READY, back closes an open menu or asks for confirmation;
    	// other states ignore it.
    	if (app.gameState==Setting.GAME_PREBATTLE
    		|| app.gameState==Setting.GAME_INBATTLE
    		|| app.gameState==Setting.GAME_POSTBATTLE) {
    		if (app.menu.shown())
    			app.menu.closeMenu();
    		else 
    			app.menu.DisplayConfirmMenu(Setting.CONFIRM_RETURN,
    				"Are you sure you want to return to room?");
    	} else if (app.gameState==Setting.GAME_READY) {
    		if (app.menu.shown())
        		app.menu.closeMenu();
    		else
    			app.menu.DisplayConfirmMenu(Setting.CONFIRM_QUIT,
    					"Are you sure you want to quit?");
    	}
    }
    
////////////////////////////////////////////////////////////////////////////////////////////////
// the following is Input Processor Implementation /////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
	public boolean keyDown(int keycode) {
		// MENU and BACK are handled here and never reach the stage.
		switch (keycode) {
		case Keys.MENU:
			onMenuButton();
			break;
		case Keys.BACK:
			onBackButton();
			break;
		default:
			stage.keyDown(keycode);
			break;
		}
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		stage.keyUp(keycode);
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		stage.keyTyped(character);
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		stage.touchDown(screenX, screenY, pointer, button);
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		stage.touchUp(screenX, screenY, pointer, button);
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		stage.touchDragged(screenX, screenY, pointer);
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		stage.mouseMoved(screenX, screenY);
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		stage.scrolled(amount);
		return false;
	}
}
