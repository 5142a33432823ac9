/*
 * Requests the default sounds and images from SoundManager and PictureManager, and reports when
 * both are ready. ProjectAgentC calls loadDefaultAsset as readyStage leaves GAME_LOAD, then polls
 * finishLoading every frame in render; once it returns true, the loading overlay is removed and
 * the state advances. Each method looks up the App singleton on every call, so app.sound and
 * app.pict must already exist, as they do after ProjectAgentC.init.
 */
package game.agentc.common;

public class LoadManager {
	
	/**
	 * This only requests assets; whether they are done is checked separately through
	 * finishLoading.
	 */
	public void loadDefaultAsset() {
		loadDefaultSoundAsset();
		loadDefaultImageAsset();
	}
    
	/**
	 * Music uses Setting constants and effects use literal file names grouped by prefix; none of
	 * the results are kept here.
	 */
	public void loadDefaultSoundAsset() {
		App app = App.GetInstance();
		app.sound.GetMusic(Setting.MUSIC_ROOM);
		app.sound.GetMusic(Setting.MUSIC_BATTLE);
		app.sound.GetSound(Setting.SOUND_WHISTLE);
		app.sound.GetSound(Setting.SOUND_RESULT);

		// default
		app.sound.GetSound("default_evolve.mp3");
		app.sound.GetSound("default_sad.mp3");
		app.sound.GetSound("default_attack.mp3");
		app.sound.GetSound("default_eat.mp3");
		app.sound.GetSound("default_lose.mp3");
		app.sound.GetSound("default_sleep.mp3");
		
		// normal
		app.sound.GetSound("normal_angry.mp3");
		app.sound.GetSound("normal_happy.mp3");

		// bird
		app.sound.GetSound("bird_angry.mp3");
		app.sound.GetSound("bird_happy.mp3");

		// cat
		app.sound.GetSound("cat_angry.mp3");
		app.sound.GetSound("cat_happy.mp3");

		// cow
		app.sound.GetSound("cow_angry.mp3");
		app.sound.GetSound("cow_happy.mp3");

		// dog
		app.sound.GetSound("dog_angry.mp3");
		app.sound.GetSound("dog_happy.mp3");

		// dragon
		app.sound.GetSound("dragon_angry.mp3");
		app.sound.GetSound("dragon_happy.mp3");

		// stone
		app.sound.GetSound("stone_angry.mp3");
		app.sound.GetSound("stone_happy.mp3");
	}
	
	/**
	 * Paths, including those with spaces, are passed exactly as written.
	 */
	public void loadDefaultImageAsset() {
		App app = App.GetInstance();
		// load.png is the overlay that showLoading cuts into a screen-sized region;
		// loadingscreen.png was already requested in ProjectAgentC.loadLoader.
		app.pict.GetPicture("interfaces/load.png");
		app.pict.GetPicture("interfaces/buyfullversion.png");
		app.pict.GetPicture("interfaces/tipbg.png");
		// readyStage uses cover.png at GAME_INIT to build the CoverActor, which happens only after
		// finishLoading reports ready.
		app.pict.GetPicture("things/cover.png");
		app.pict.GetPicture("things/shadow.png");
		app.pict.GetPicture("things/handle.png");
		app.pict.GetPicture("things/food arrow.png");
		app.pict.GetPicture("things/food light.png");
		app.pict.GetPicture("things/hatch controller.png");
		app.pict.GetPicture("icons/helpicon.png");
		app.pict.GetPicture("icons/medall_active.png");
		app.pict.GetPicture("icons/medall_inactive.png");
		app.pict.GetPicture("icons/brush3.png");
		app.pict.GetPicture("icons/check.png");
		app.pict.GetPicture("icons/hand.png");
		app.pict.GetPicture("icons/mate.png");
		app.pict.GetPicture("icons/spike.png");
		app.pict.GetPicture("icons/vacuum cleaner.png");
		app.pict.GetPicture("icons/cure.png");
		app.pict.GetPicture("icons/icon menu.png");
		app.pict.GetPicture("icons/home.png");
		app.pict.GetPicture("icons/basket.png");
		app.pict.GetPicture("icons/gold coin.png");
		app.pict.GetPicture("icons/silver coin.png");
		app.pict.GetPicture("icons/arrow gold.png");
		app.pict.GetPicture("icons/arrow.png");
		app.pict.GetPicture("icons/arrow left.png");
		app.pict.GetPicture("icons/wantcure.png");
		app.pict.GetPicture("icons/wantclean.png");
		app.pict.GetPicture("icons/wantfood.png");
		app.pict.GetPicture("icons/soundon_icon.png");
		app.pict.GetPicture("icons/soundoff_icon.png");
		app.pict.GetPicture("icons/icon_removead.png");
		app.pict.GetPicture("icons/icon_close.png");
		app.pict.GetPicture("agents/default.png");
		app.pict.GetPicture("icons/food.png");
		app.pict.GetPicture("icons/protein.png");
		app.pict.GetPicture("icons/vitamin.png");
		app.pict.GetPicture("icons/calcium.png");
		app.pict.GetPicture("icons/ambrosia.png");
		app.pict.GetPicture("icons/enzyme.png");
		app.pict.GetPicture("icons/egg.png");
		app.pict.GetPicture("icons/feather.png");
		app.pict.GetPicture("icons/milk.png");
		app.pict.GetPicture("icons/rock.png");
		app.pict.GetPicture("icons/copper ore.png");
		app.pict.GetPicture("icons/silver ore.png");
		app.pict.GetPicture("icons/gold ore.png");
		app.pict.GetPicture("icons/mythril ore.png");
		app.pict.GetPicture("icons/cala lily.png");
		app.pict.GetPicture("icons/square fruit.png");
		app.pict.GetPicture("icons/Flag_blue.png");
		app.pict.GetPicture("icons/Flag_red.png");
		app.pict.GetPicture("icons/Lose_blue.png");
		app.pict.GetPicture("icons/Lose_red.png");
		// The button, iconroom, iconagent and green_battle images share names with the texture
		// packers loaded below.
		app.pict.GetPicture("interfaces/button tmp.png");
		app.pict.GetPicture("interfaces/button clear.png");
		app.pict.GetPicture("interfaces/button.png");
		app.pict.GetPicture("interfaces/iconroom.png");
		app.pict.GetPicture("interfaces/iconagent.png");
		app.pict.GetPicture("interfaces/green_battle.png");
		app.pict.GetPicture("interfaces/wheel.png");
		
		//load texturePacker
		app.pict.loadTexturePacker("button");
		app.pict.loadTexturePacker("iconroom");
		app.pict.loadTexturePacker("iconagent");
		app.pict.loadTexturePacker("green_battle");
		
		// The three interface packers are each requested with the same second argument, 2.
		app.pict.LoadInterfacePacker("interfaces/helppages",2);
		app.pict.LoadInterfacePacker("interfaces/tips",2);
		app.pict.LoadInterfacePacker("interfaces/window",2);
	}
	
	/**
	 * Returns true only when both managers report ready; because && short-circuits, sound.isReady
	 * is not called while pictures are still loading.
	 */
	public boolean finishLoading() {
		return (
			App.GetInstance().pict.isReady()
			&& App.GetInstance().sound.isReady());
    }
}
