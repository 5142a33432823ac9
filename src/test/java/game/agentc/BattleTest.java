package game.agentc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import game.agentc.object.AgentC;
import game.agentc.ui.actor.AgentActor;
import game.agentc.ui.actor.AnimActor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import phone.Phone;

public class BattleTest extends GameTest {
	static final String NO_AGENTS = "0:-1\n1:-1\n2:-1\n";

	/** A save with a small worker (species 11) in the living room and one in the inventory. */
	static String save(String challenges) {
		long now = System.currentTimeMillis();
		String worker = ":11:0:0:5:" + now + ":" + now + ":" + now + ":" + now + ":0:0:0:100:50:0:0:0:false:0:none:none:0\n";
		return "1\n3\n3\n" + NO_AGENTS + "0\n1\n0" + worker + "1:-1\n2:-1\n0\n2\n" + NO_AGENTS + "0\n1\n1" + worker
				+ "true,true,true,true,true,true,true,true,true,true,true,true,true,true,true,true,true,true,true,true,true,true,true,true\n"
				+ challenges + "\n"
				+ "true,false,false,false,false,false,false,false,false,false,true,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false\n"
				+ "5\n0\n2\n0\n" + now + "\n0\n";
	}

	/** Closes the offer (and the tips) a later run shows over the room. */
	void closeOffer() {
		phone.tap(922, 38);
		if (phone.find("TipsPage") != null) phone.tap(480, 360);
		assertNull(phone.find("BuyFullPage"));
		assertNull(phone.find("TipsPage"));
	}

	/** The battle buttons shown in the challenge list. */
	int battleButtons() {
		return phone.screen().split("buttonClose x 81-209", -1).length - 1;
	}

	/** Starts from a save with these challenges won and opens the challenge list. */
	void openChallengeList(String won) throws Exception {
		Phone.putSave(save(won));
		launch();
		closeOffer();
		phone.menu();
		phone.tap("buttonBattle");
	}

	void openChallenge(int index) {
		phone.menu();
		phone.tap("buttonBattle");
		phone.tap(145, phone.where("ChallengeItem" + index)[1]);
		assertEquals(10, app().gameState);
		phone.waitUntil(() -> phone.find("ready") != null, 20);
	}

	void dragToLane(String boxAgent) {
		float[] at = phone.where(boxAgent);
		phone.drag(at[0], at[1], 300, 435);
	}

	void fight() {
		phone.tap("ready");
		phone.waitUntil(() -> phone.find("count") != null, 5);
		phone.waitUntil(() -> app().gameState == 12, 90);
		assertNotNull(phone.find("rslResult"));
	}

	@Test
	public void challengesAreFoughtInLanesAndTheirResultIsPaidAndSaved() throws Exception {
		openChallengeList("false,false,false,false,false,false");
		assertTrue(phone.texts().contains("1. One lane\n"));
		assertTrue(phone.texts().contains("4. Three lanes, five enemies\n"));
		assertEquals(1, battleButtons());
		phone.back();

		// challenge 1: one lane, one enemy; the box holds the room's worker and the inventory's
		openChallenge(0);
		for (String shown : new String[] { "Stone1blue", "Stone1red", "Flag1blue", "Flag1red", "Agent6",
				"InvenAgent_0", "InvenAgent_1" })
			assertNotNull(shown, phone.find(shown));
		assertNull(phone.find("Stone2blue"));
		phone.menu();
		assertNotNull(phone.find("page"));
		assertNull(phone.find("buttonBattle"));
		phone.back();
		assertNull(phone.find("page"));

		float[] at = phone.where("InvenAgent_1");
		phone.drag(at[0], at[1], 480, 200);
		assertNotNull(phone.find("InvenAgent_1"));
		assertNull(phone.find("Agent1"));
		assertEquals(2, phone.screen().split("InvenAgent_", -1).length - 1); // back in the box once
		dragToLane("InvenAgent_1");
		assertNull(phone.find("InvenAgent_1"));
		AgentC mine = ((AgentActor) phone.find("Agent1")).mAgent;
		AgentC enemy = ((AgentActor) phone.find("Agent6")).mAgent;
		float start = mine.x;
		fight();
		assertTrue(mine.x > start);
		assertTrue(enemy.HP <= 0);
		assertTrue(mine.HP > 0 && mine.HP < mine.life);
		assertEquals(0, ((AnimActor) phone.find("Flag1red")).getFrameNumber());
		assertEquals("5", text("rslSilverTxt"));
		assertEquals(10, app().data.silver);
		assertTrue(phone.save().contains("\ntrue,false,false,false,false,false\n"));

		// retry: the same worker fights again from its full hit points and wins again
		phone.tap("buttonRetry");
		assertNull(phone.find("resultBox"));
		phone.waitUntil(() -> phone.find("ready") != null, 20);
		dragToLane("InvenAgent_1");
		assertEquals(mine.life, mine.HP);
		fight();
		assertEquals("5", text("rslSilverTxt"));
		assertEquals(15, app().data.silver);

		// BACK asks; yes returns to the room as it was
		phone.back();
		assertTrue(phone.texts().contains("Are you sure you want to return to room?"));
		phone.tap("msgYesBtn");
		assertEquals(3, app().gameState);
		assertEquals(11, Phone.currentRoom().agents[0].speciesID);
		assertEquals(11, ((AgentC) app().inven.get(0)).speciesID);
		closeOffer();

		// challenge 2 is open now; the room's worker loses to its two enemies: 1 silver
		phone.menu();
		phone.tap("buttonBattle");
		assertEquals(2, battleButtons());
		phone.back();
		openChallenge(1);
		dragToLane("InvenAgent_0");
		fight();
		assertEquals("1", text("rslSilverTxt"));
		assertEquals(16, app().data.silver);
		assertFalse(app().data.challenges.get(1));

		// leaving the app at the result keeps the worker's battle count
		phone.close();
		String[] lines = phone.save().split("\n");
		phone = null;
		assertEquals("1", lines[8].split(":")[15]);
		assertEquals("16", lines[22]);
	}

	/** Whether the challenge's row shows its battle button. */
	boolean playable(int index) {
		float y = phone.where("ChallengeItem" + index)[1];
		Matcher button = Pattern.compile("buttonClose x 81-209 y (\\d+)-(\\d+)").matcher(phone.screen());
		while (button.find())
			if (Float.parseFloat(button.group(1)) < y && y < Float.parseFloat(button.group(2))) return true;
		return false;
	}

	@Test
	public void onlyTheFirstChallengeAndThoseAfterAWonOneCanBePlayed() throws Exception {
		openChallengeList("true,false,true,false,false,false");
		assertTrue(playable(0));
		assertTrue(playable(1));
		assertFalse(playable(2));
		assertTrue(playable(3));
		phone.tap("down");
		phone.tap("down");
		assertFalse(playable(4));
		assertFalse(playable(5));
	}
}
