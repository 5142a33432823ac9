/*
 * Plays sound effects and looping music that a libGDX AssetManager loads on demand from the
 * "sound/" folder. Asking for an asset that is not loaded yet only queues its load and returns
 * null. The only update call here is in isReady, so a file stays silent until isReady has run
 * enough times to finish loading it. Effects are collected by name in poolSound and played
 * together by DoActualPlaySound, which then empties the pool. useSound gates new effects and
 * music, and ToogleSound stops or restarts the track named in curMusic.
 */
package game.agentc.common;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SoundManager {
	protected static String SOUND_PATH = "sound/";

	public boolean useSound = true;
	protected String curMusic = "";
	protected AssetManager soundAsset;
	protected AssetManager musicAsset;
	protected Music mMusic;
	protected ArrayList<String> poolSound = new ArrayList<String>();
	protected Map<String, Sound> info = new HashMap<String, Sound>();

	public SoundManager() {
		initLoader();
	}

	public void initLoader() {
		soundAsset = new AssetManager();
		// Once this listener is set, load failures found during update are reported through
		// errorListener.
		soundAsset.setErrorListener(new errorListener());
	}

	public Sound GetSound(String fileName) {
		Sound sound = null;
		if (soundAsset.isLoaded(SOUND_PATH + fileName)) {
			sound = soundAsset.get(SOUND_PATH + fileName, Sound.class);
		} else {
			// queue the load; the sound becomes available on a later call
			soundAsset.load(SOUND_PATH + fileName, Sound.class);
		}

		return sound;
	}

	public Music GetMusic(String fileName) {
		Music music = null;
		if (soundAsset.isLoaded(SOUND_PATH + fileName)) {
			music = soundAsset.get(SOUND_PATH + fileName, Music.class);
		} else {
			// queue the load; the music becomes available on a later call
			soundAsset.load(SOUND_PATH + fileName, Music.class);
		}

		return music;
	}

	public boolean isReady() {
		// Each call moves the queued loads forward. The result becomes true once every queued
		// asset has loaded.
		soundAsset.update();
		return soundAsset.getProgress() >= 1;
	}

	public float GetProgress() {
		return soundAsset.getProgress();
	}

	/**
	 * Maps an agent state and a creature sound code to a file name. Only happy and angry depend on
	 * soundType; for example, (AGENT_ANGRY, SOUND_CAT) queues cat_angry.mp3. Sad and sick share
	 * one file, and any unlisted state or sound code queues nothing.
	 */
	public void PlaySound(byte type, byte soundType) {
		switch (type) {
		case Setting.AGENT_HAPPY:
			switch (soundType) {
			case Setting.SOUND_DEFAULT:
				PlaySound("normal_happy.mp3");
				break;
			case Setting.SOUND_BIRD:
				PlaySound("bird_happy.mp3");
				break;
			case Setting.SOUND_CAT:
				PlaySound("cat_happy.mp3");
				break;
			case Setting.SOUND_COW:
				PlaySound("cow_happy.mp3");
				break;
			case Setting.SOUND_DOG:
				PlaySound("dog_happy.mp3");
				break;
			case Setting.SOUND_DRAGON:
				PlaySound("dragon_happy.mp3");
				break;
			case Setting.SOUND_STONE:
				PlaySound("stone_happy.mp3");
				break;
			default:
				break;
			}
			break;

		case Setting.AGENT_ANGRY:
			switch (soundType) {
			case Setting.SOUND_DEFAULT:
				PlaySound("normal_angry.mp3");
				break;
			case Setting.SOUND_BIRD:
				PlaySound("bird_angry.mp3");
				break;
			case Setting.SOUND_CAT:
				PlaySound("cat_angry.mp3");
				break;
			case Setting.SOUND_COW:
				PlaySound("cow_angry.mp3");
				break;
			case Setting.SOUND_DOG:
				PlaySound("dog_angry.mp3");
				break;
			case Setting.SOUND_DRAGON:
				PlaySound("dragon_angry.mp3");
				break;
			case Setting.SOUND_STONE:
				PlaySound("stone_angry.mp3");
				break;
			default:
				break;
			}
			break;
		case Setting.AGENT_SAD:
		case Setting.AGENT_SICK:
			PlaySound("default_sad.mp3");
			break;

		case Setting.AGENT_SLEEP:
			PlaySound("default_sleep.mp3");
			break;

		case Setting.AGENT_EAT:
			PlaySound("default_eat.mp3");
			break;

		case Setting.AGENT_EVOLVE_OUT:
			PlaySound("default_evolve.mp3");
			break;

		case Setting.AGENT_ATTACK:
			PlaySound("default_attack.mp3");
			break;

		case Setting.AGENT_LOSE:
			PlaySound("default_lose.mp3");
			break;
		}
	}

	public void PlaySound(String filename) {
		// The contains check keeps one entry per file in each batch, so a sound requested twice
		// before DoActualPlaySound plays once. While sound is off the request is dropped.
		if (useSound && !poolSound.contains(filename))
			poolSound.add(filename);
	}

	public void DoActualPlaySound() {
		// A file that is still loading returns null and is skipped. Because the pool is cleared
		// below, that request is not tried again.
		for (int i = 0; i < poolSound.size(); i++) {
			String filename = poolSound.get(i);
			Sound mSound = GetSound(filename);
			if (mSound != null) {
				mSound.play();
			}
		}
		poolSound.clear();

	}

	public void PlayMusic(String filename) {
		// The name is stored even while sound is off, so ToogleSound can start this track later.
		curMusic = filename;
		if (useSound) {
			// Stops the previous track first so two tracks never loop at the same time.
			StopMusic();
			mMusic = GetMusic(filename);
			if (mMusic != null) {
				mMusic.setLooping(true);
				mMusic.play();
			}
		}
	}

	public void StopMusic() {
		if (mMusic != null) {
			mMusic.stop();
		}
	}

	public void DisposeSound() {
		if (mMusic != null) mMusic.dispose();
		soundAsset.dispose();
	}

	public void ToogleSound() {
		useSound = !useSound;

		// Turning sound off stops the music at once. Turning it on replays the recorded track
		// through PlayMusic.
		if (!useSound) {
			StopMusic();
		} else {
			if (curMusic != "") {
				PlayMusic(curMusic);
			}
		}
	}

	/**
	 * Prints the asset name and type with the cause's message, or with the throwable's own message
	 * when it has no cause.
	 */
	public class errorListener implements AssetErrorListener {
		@Override
		public void error(final AssetDescriptor asset,
				final Throwable throwable) {
			System.out.println("couldn't load asset '" + asset.fileName + "': "
					+ asset.type + " " + (throwable.getCause() != null ? throwable.getCause() : throwable).getMessage());
		}
	}
}
