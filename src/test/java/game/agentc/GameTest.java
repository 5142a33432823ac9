package game.agentc;

import static org.junit.Assume.assumeFalse;

import game.agentc.common.App;
import game.agentc.ui.actor.TextActor;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;

/**
 * Base of the tests that run the game on the phone stand-in. libGDX 0.9.9 has no Arm natives,
 * so on Arm they are skipped.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected Phone phone;

	@Before
	public void needsLibgdxNatives() {
		assumeFalse("libGDX 0.9.9 has no native library for Arm (aarch64)",
				System.getProperty("os.arch").contains("aarch64") || System.getProperty("os.arch").contains("arm"));
		Phone.freshApp();
	}

	/** Launches the game into its first room. */
	protected Phone launch() {
		phone = new Phone().launch();
		return phone;
	}

	protected static App app() {
		return App.GetInstance();
	}

	/** The text of the shown text actor of this name, or null if none is shown. */
	protected String text(String name) {
		Object a = phone.find(name);
		return a == null ? null : ((TextActor) a).text;
	}

	/** Closes each message by its close button, as a player would; returns the screen texts it read. */
	protected String closeMessages() {
		String texts = "";
		for (; phone.find("msgCloseBtn") != null; phone.tap("msgCloseBtn")) texts += phone.texts();
		return texts;
	}

	@After
	public void closeApp() {
		if (phone != null) phone.close();
	}
}
