/*
 * Builds the main Activity under Robolectric and checks two things it does on create: it records
 * one hit, an appview (hit type "t") for the screen named "Main Play" ("cd"). It also puts an
 * AndroidActionBridge whose parent is that Activity into the App singleton.
 */
package game.agent.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.analytics.Tracker;

import game.agentc.common.App;
import game.agentc.GameTest;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainTest extends GameTest {
	@Test
	public void launchSendsTheMainPlayScreenViewAndHandsTheGameItsBridge() {
		// Tracker.sent is static and keeps hits from earlier tests, so it is emptied first or the
		// size check of 1 would count them.
		Tracker.sent.clear();
		main activity = Robolectric.buildActivity(main.class).create().get();
		assertEquals(1, Tracker.sent.size());
		Map<String, String> hit = Tracker.sent.get(0);
		assertEquals("Main Play", hit.get("cd"));
		assertEquals("appview", hit.get("t"));
		assertTrue(App.GetInstance().bridge instanceof AndroidActionBridge);
		assertSame(activity, ((AndroidActionBridge) App.GetInstance().bridge).parent);
	}
}
