package game.agentc;

import static org.junit.Assume.assumeFalse;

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

	@After
	public void closeApp() {
		if (phone != null) phone.close();
	}
}
