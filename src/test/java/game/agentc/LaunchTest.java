/*
 * Plays a fresh install twice. The first launch lands in room 1 (gameState 3) with one starter
 * from a fixed species set and the report page shown. A relaunch brings back the same species and
 * shows the tips and the buy-full offer instead.
 */
package game.agentc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import game.agentc.common.App;
import game.agentc.object.AgentC;

import java.util.Arrays;

import org.junit.Test;

import phone.Phone;

public class LaunchTest extends GameTest {
	@Test
	public void firstRunShowsTheFirstRoomWithAStarterAndHelpPageOneLaterRunsShowTipsAndTheOffer() {
		launch();
		App app = App.GetInstance();
		assertEquals(3, app.gameState);
		assertEquals(1, app.data.curRoom);
		AgentC starter = Phone.currentRoom().agents[0];
		assertNotNull(starter);
		assertTrue(Arrays.asList(4, 11, 14, 20, 23, 27, 32).contains(starter.speciesID));
		assertNotNull(phone.find("reportBG"));
		assertNull(phone.find("TipsPage"));
		phone.close();

		// A new Phone on the closed app stands for a later run, so the starter must come back from
		// what close() saved.
		phone = new Phone().launch();
		assertEquals(starter.speciesID, Phone.currentRoom().agents[0].speciesID);
		assertNull(phone.find("reportBG"));
		assertNotNull(phone.find("TipsPage"));
		assertNotNull(phone.find("BuyFullPage"));
	}
}
