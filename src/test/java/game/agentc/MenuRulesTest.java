/*
 * Checks two rules in plain JUnit against the App singleton: UserData.checkAchievement, which
 * unlocks one listed achievement per call, pays it and reports it, and the price checks in
 * ShopUI.DoAction. Before each test, Phone.freshApp runs, a Face records every message instead of
 * drawing it, the inventory is emptied and the achievement list is cleared so each test can build
 * its own. The static DataList tables are copied before each test and written back after it, so
 * entries a test adds or removes do not reach later tests.
 */
package game.agentc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import game.agentc.common.App;
import game.agentc.common.InterfaceController;
import game.agentc.common.MenuController;
import game.agentc.object.DataList;
import game.agentc.object.Material;
import game.agentc.object.UserData;
import game.agentc.ui.ShopUI;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import phone.Phone;

/** Rules the menu jobs rest on, in plain JUnit: achievements and the shop's price checks. */
public class MenuRulesTest {
	/** The game's messages, kept instead of drawn. */
	static class Face extends InterfaceController {
		/**
		 * Messages in the order the game gave them; tests compare this list whole or by index.
		 */
		final List<String> said = new ArrayList<String>();

		@Override
		public void DisplayMessage(String text) {
			said.add(text);
		}

		@Override
		public void DisplayMessageReward(String text, String image) {
			// Reward messages are recorded by their text alone; the image name is dropped.
			said.add(text);
		}

		/**
		 * Does nothing, so a call that opens the inventory draws nothing here.
		 */
		@Override
		public void openInventory() {
		}
	}

	App app;
	Face face = new Face();
	UserData data;
	/**
	 * Copies of the shared static tables, taken in freshApp and written back by restoreData.
	 */
	List<DataList.achievement> keptAchievements;
	Map<Integer, DataList.itemdata> keptItems;
	Map<Integer, DataList.agentdata> keptAgents;
	List<DataList.challenge> keptChallenges;

	@Before
	public void freshApp() throws Exception {
		Phone.freshApp();
		app = App.GetInstance();
		app.face = face;
		app.menu = new MenuController();
		app.inven = new LinkedList<>();
		keptAchievements = new ArrayList<>(DataList.achievements);
		keptItems = new HashMap<>(DataList.items);
		keptAgents = new HashMap<>(DataList.agents);
		keptChallenges = new ArrayList<>(DataList.challenges);
		// Only achievements start empty; items, agents and challenges keep their loaded contents,
		// and tests add to them.
		DataList.achievements.clear();
	}

	@After
	public void restoreData() {
		// Each table is cleared and refilled in place rather than replaced by the copy.
		DataList.achievements.clear();
		DataList.achievements.addAll(keptAchievements);
		DataList.items.clear();
		DataList.items.putAll(keptItems);
		DataList.agents.clear();
		DataList.agents.putAll(keptAgents);
		DataList.challenges.clear();
		DataList.challenges.addAll(keptChallenges);
	}

	/**
	 * Name and description both get the given text, written as "Kind~count" such as "Raise~2" or
	 * as a bare kind such as "Cure"; the expected results below depend on checkAchievement acting
	 * on that text.
	 */
	static void achievement(String description, int silver, int gold) {
		DataList.achievement a = new DataList.achievement();
		a.name = description;
		a.description = description;
		a.silver = silver;
		a.gold = gold;
		DataList.achievements.add(a);
	}

	/** A user with no achievement, species or challenge yet, as the lists stand now. */
	UserData user() {
		// Works on app.data itself, so the checks and DoAction see the same object; tests must add
		// their achievements before calling this.
		data = app.data;
		data.initUserData();
		// Known starting counters, each one step below a listed threshold: 1 agent against
		// Raise~2, 3 rooms against Rooms~4, 0 evolutions against Evolve~1.
		data.numAgent = 1;
		data.totRoom = 3;
		data.numEvolve = 0;
		return data;
	}

	/**
	 * Returns the index of the achievement unlocked by this call, or -1 when none is.
	 */
	int check(int tp, int id) {
		return data.checkAchievement((byte) tp, id);
	}

	@Test
	public void eachKindUnlocksOnItsOwnTriggerOnce() {
		// Thirteen achievements at indexes 0 to 12, each paying 1 silver; the returned values are
		// these indexes.
		for (String d : Arrays.asList("Raise~2", "Rooms~4", "Agent~5", "Evolve~1", "Unlock~2", "Challenge~1",
				"Cure", "Food", "Hatch", "Buy", "Addroom", "Sell", "Die"))
			achievement(d, 1, 0);
		// Makes sure species ids 1 to 33 exist in the agent table and that at least one challenge
		// exists.
		for (int i = 0; i < 33; i++) DataList.agents.putIfAbsent(i + 1, new DataList.agentdata());
		if (DataList.challenges.isEmpty()) DataList.challenges.add(new DataList.challenge());
		user();

		// Trace: with 1 agent, kind 2 gives -1; at 2 agents, kind 4 still gives -1 while kind 2
		// now returns index 0.
		assertEquals(-1, check(2, 0));
		data.numAgent = 2;
		assertEquals(-1, check(4, 0)); // another kind's trigger
		assertEquals(0, check(2, 0));
		assertEquals(-1, check(4, 4));
		data.totRoom = 4;
		assertEquals(1, check(4, 4));
		// Kind 1 covers Agent~5 (index 2), Evolve~1 (index 3) and Unlock~2 (index 4); with one
		// evolution it returns 3, and once species 1 and 5 are set, id 5 returns 2.
		assertEquals(-1, check(1, 7)); // neither species 5 nor an evolution yet
		data.numEvolve = 1;
		assertEquals(3, check(1, 7));
		data.agentLists.set(0, true);
		data.agentLists.set(4, true);
		assertEquals(2, check(1, 5));
		assertTrue(data.achievements.get(4)); // Unlock~2 is checked along with a species
		assertEquals(-1, check(7, 0));
		data.challenges.set(0, true);
		assertEquals(5, check(7, 0));
		// Kind 3 picks one of the bare-kind achievements by id, Cure at id 0 through Die at id 6,
		// so it returns indexes 6 to 12; id 7 matches none of them.
		assertEquals(-1, check(3, 7));
		for (int id = 0; id <= 6; id++) assertEquals(6 + id, check(3, id));
		assertEquals(-1, check(3, 0)); // each pays once
		assertEquals(13, data.getUnlockedAchievementsTotal());
	}

	@Test
	public void oneUnlockACallPaysSilverBeforeGoldAndSaysSo() {
		// Two achievements with the same trigger; each call unlocks only the first one still
		// locked.
		achievement("Raise~1", 5, 3);
		achievement("Raise~1", 0, 7);
		user();
		data.silver = 0;
		data.gold = 0;

		// The first pays its 5 silver but not its 3 gold, in two messages; the second, with 0
		// silver, pays its 7 gold, and that reward message lands at index 3 after its
		// congratulation at index 2.
		assertEquals(0, check(2, 1));
		assertEquals(5, data.silver);
		assertEquals(0, data.gold);
		assertEquals(Arrays.asList("Congratulation, another achievement is unlocked.", "You got 5 silver."), face.said);
		assertEquals(1, check(2, 1));
		assertEquals(7, data.gold);
		assertEquals("You got 7 gold.", face.said.get(3));
		assertEquals(-1, check(2, 1));
	}

	/** The lab's list of one material priced as given (-1: not sold for that coin), without its pictures. */
	static ShopUI shopOf(int silver, int gold) throws Exception {
		// allocateInstance creates the ShopUI without running a constructor, so every field not
		// set below keeps its default value.
		Field u = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		u.setAccessible(true);
		ShopUI shop = (ShopUI) ((sun.misc.Unsafe) u.get(null)).allocateInstance(ShopUI.class);
		DataList.shopdata item = new DataList.shopdata();
		// A material (type 2) whose matchid 1 matches the Calcium item the test registers under id
		// 1 and the matType checked after a purchase.
		item.type = 2;
		item.matchid = 1;
		item.silver = silver;
		item.gold = gold;
		set(shop, "cur", new ArrayList<>(Arrays.asList(item)));
		set(shop, "type", (byte) 2);
		return shop;
	}

	/**
	 * Looks the field up on ShopUI itself and sets it by reflection, private or not.
	 */
	static void set(Object o, String field, Object value) throws Exception {
		Field f = ShopUI.class.getDeclaredField(field);
		f.setAccessible(true);
		f.set(o, value);
	}

	static final String NO_SILVER = "Sorry, you don't have enough silver to do this transaction.";
	static final String NO_GOLD = "Sorry, you don't have enough gold to do this transaction.";

	/** Buys the one material with silver (+1) or gold (-1); tells what was said, coins and items after. */
	String buy(ShopUI shop, int act, int silver, int gold) {
		// Resets the coins, the inventory and the messages, so the returned string reflects this
		// one purchase only.
		data.silver = silver;
		data.gold = gold;
		app.inven.clear();
		face.said.clear();
		shop.DoAction(act);
		// For example "[] 0/5 1" means nothing was said, 0 silver and 5 gold are left, and one
		// item was added.
		return face.said + " " + data.silver + "/" + data.gold + " " + app.inven.size();
	}

	@Test
	public void shopTakesThePriceOnlyWhenTheCoinsCoverItAndTheItemIsSoldForThatCoin() throws Exception {
		DataList.itemdata calcium = new DataList.itemdata();
		calcium.name = "Calcium";
		DataList.items.put(1, calcium);
		user();
		ShopUI both = shopOf(3, 2);
		// Trace: a price of 3 silver with 3 silver leaves 0 and adds the material; with only 2
		// silver, NO_SILVER is said and nothing changes. Gold works the same way with its price of
		// 2.
		assertEquals("[] 0/5 1", buy(both, 1, 3, 5));
		assertEquals(1, ((Material) app.inven.get(0)).matType);
		assertEquals("[" + NO_SILVER + "] 2/5 0", buy(both, 1, 2, 5));
		assertEquals("[] 9/0 1", buy(both, -1, 9, 2));
		assertEquals("[" + NO_GOLD + "] 9/1 0", buy(both, -1, 9, 1));
		// A price of -1 refuses that coin with the same not-enough message, even with 100 of each.
		assertEquals("[" + NO_SILVER + "] 100/100 0", buy(shopOf(-1, 2), 1, 100, 100));
		assertEquals("[" + NO_GOLD + "] 100/100 0", buy(shopOf(3, -1), -1, 100, 100));
	}
}
