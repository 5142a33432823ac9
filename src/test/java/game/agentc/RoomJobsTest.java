/*
 * Plays room features from launch: care tools, feeding, moving agents and items between room and
 * inventory, moving between rooms, the food room's production, hatching, evolving at night, and
 * catching up after an absence. Each save is built as text in the game's line format, with agent
 * times given as how long ago, so every test starts in a known room. launchFrom then dismisses the
 * startup dialogs. Assertions read the live App, the current room and its agents, and actors found
 * by the names the game gives them.
 */
package game.agentc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import game.agentc.common.App;
import game.agentc.object.AgentC;
import game.agentc.object.Food;
import game.agentc.object.Item;
import game.agentc.object.Room;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;

import phone.Phone;

/** Jobs 3 to 9 played from the start: taps and drags on the phone, from a save left by an earlier run. */
public class RoomJobsTest extends GameTest {
	/**
	 * An hour and a day in milliseconds.
	 */
	static final long H = 3600000L, D = 24 * H;

	/** An agent record of the save: species, then how long ago it was born, evolved, played, produced. */
	static String agent(int species, long born, long evolved, long played, long produced, long hungry, long sick,
			long dirty, String ate) {
		long now = System.currentTimeMillis();
		// Fields in order: species, age 0, gender 0, weight 5, the birth, evolve, last-play and
		// produce times as now minus the given ages, the hungry, sick and dirty meters as given,
		// cleanliness 100, happiness 50, three counters at 0, not mating, partner 0, then the food
		// eaten with a total of 1 (or "none:none"), and 0 trades.
		return species + ":0:0:5:" + (now - born) + ":" + (now - evolved) + ":" + (now - played) + ":"
				+ (now - produced) + ":" + hungry + ":" + sick + ":" + dirty + ":100:50:0:0:0:false:0:"
				+ (ate == null ? "none:none" : ate + ":1") + ":0";
	}

	static String fine(int species) {
		// All times set to now, hungry meter 7000000, sick and dirty meters 0; tests use this for
		// agents needing no care.
		return agent(species, 0, 0, 0, 0, 7000000, 0, 0, null);
	}

	/** A save with the food room, the living room and the hatch room (3 agent slots each), then the inventory. */
	static String save(int curRoom, String[][] rooms, String... inventory) {
		// Layout: current room index, 3 rooms, then for each room its id, three "slot:record"
		// lines ("-1" when empty) and an item count of 0, then the inventory count and entries.
		StringBuilder s = new StringBuilder(curRoom + "\n3\n");
		// Room ids by position: the food room (3) at index 0, the living room (1) at 1 and the
		// hatch room (2) at 2; curRoom is this index.
		int[] ids = { 3, 1, 2 };
		for (int r = 0; r < 3; r++) {
			s.append(ids[r]).append('\n');
			for (int i = 0; i < 3; i++) {
				String a = rooms[r] != null && i < rooms[r].length ? rooms[r][i] : null;
				s.append(i).append(':').append(a == null ? "-1" : a).append('\n');
			}
			s.append("0\n");
		}
		s.append(inventory.length).append('\n');
		for (String i : inventory) s.append(i).append('\n');
		// One achievement, challenge and species flag, 5 silver, 0 gold, 1 agent and 0 evolutions;
		// the last-play and sound lines are absent, so they load with their defaults and the wheel
		// stays hidden.
		s.append("true\nfalse\ntrue\n5\n0\n1\n0\n");
		return s.toString();
	}

	/** Launches from the save and closes the tips, the offer and any message, as a player would. */
	Phone launchFrom(String save) throws Exception {
		Phone.putSave(save);
		launch();
		while (phone.find("tipBG") != null || phone.find("msgCloseBtn") != null) phone.tap(480, 360);
		return phone;
	}

	/** Waits until the room of this id is shown. */
	void waitForRoom(int id) {
		// Waits up to 10 s for gameState 3, the room state, with the wanted room current.
		phone.waitUntil(() -> App.GetInstance().gameState == 3 && Phone.currentRoom().id == id, 10);
	}

	static AgentC[] agents() {
		return Phone.currentRoom().agents;
	}

	void pickTool(String tool) {
		// Opens the tool bar and waits half a second before picking the tool.
		phone.tap("tool");
		phone.waitSeconds(0.5);
		phone.tap(tool);
	}

	/** Drops a dragged thing on the agent's head, where the game tests for a hit. */
	void dropOnAgent(String what, String agent) {
		float[] from = phone.where(what), to = phone.where(agent);
		// The drop lands 16 across and 32 down, in y, from the agent's reported position.
		phone.drag(from[0], from[1], to[0] + 16, to[1] - 32);
	}

	void dragOnto(String what, String where) {
		float[] from = phone.where(what), to = phone.where(where);
		phone.drag(from[0], from[1], to[0], to[1]);
	}

	void openInventory() {
		phone.tap("inven");
		phone.waitSeconds(0.5);
	}

	@Test
	public void careToolsCheckBrushCleanSpikeAndCure() throws Exception {
		launchFrom(save(1, new String[][] { null,
				{ agent(20, 0, 0, 0, 0, 7000000, 0, 2000000, null), agent(14, 0, 0, 0, 0, -90000000, 0, 0, null) },
				null }));
		// From the save: the hopper's dirty meter of 2000000 loads as dirty, and the flyer's
		// hungry meter of -90000000 loads as sick.
		AgentC hopper = agents()[0], flyer = agents()[1];
		assertTrue(hopper.isDirty);
		assertTrue(flyer.isSick);

		pickTool("check");
		phone.tap("Agent0");
		assertTrue(phone.texts().contains("Small hopper"));
		assertTrue(phone.texts().contains("happiness: 50"));
		phone.tap("buttonClose");

		pickTool("brush");
		phone.tap("Agent0");
		// Happiness trace: 50, then 51 after the brush, 54 after the sucker cleans, and 53 after
		// the spike.
		assertEquals(51, hopper.happiness);
		phone.waitSeconds(1.5);

		pickTool("sucker");
		phone.tap("Agent0");
		assertFalse(hopper.isDirty);
		assertEquals(54, hopper.happiness);
		phone.waitSeconds(1.5);

		pickTool("spike");
		phone.tap("Agent0");
		assertEquals(53, hopper.happiness);

		pickTool("cure");
		phone.tap("Agent1");
		assertFalse(flyer.isSick);
	}

	@Test
	public void aMaterialAndAFoodDroppedOnAnAgentAreEaten() throws Exception {
		// Inventory entries start with their kind: "2:1" is a material of type 1, "3:AAA:1~1~1" a
		// food; the agent's hungry meter of -1000 makes it hungry.
		launchFrom(save(1, new String[][] { null, { agent(20, 0, 0, 0, 0, -1000, 0, 0, null) }, null },
				"2:1", "3:AAA:1~1~1"));
		AgentC hopper = agents()[0];
		assertTrue(hopper.isHungry);
		openInventory();

		// The material raises weight 5 to 6 and happiness to 51 but leaves hunger; the food then
		// ends hunger, raising weight to 7 and happiness to 52, and nothing is left on the floor.
		dropOnAgent("InvenItem_0", "Agent0");
		assertEquals(1, App.GetInstance().inven.size());
		assertEquals(6, hopper.weight);
		assertEquals(51, hopper.happiness);
		assertTrue(hopper.isHungry);
		phone.waitSeconds(1.5);

		dropOnAgent("InvenItem_0", "Agent0");
		assertEquals(0, App.GetInstance().inven.size());
		assertFalse(hopper.isHungry);
		assertEquals(7, hopper.weight);
		assertEquals(52, hopper.happiness);
		assertEquals("[1, AAA]", hopper.consumed.toString());
		assertEquals("[4, 1]", hopper.consumeTotal.toString());
		assertTrue(Phone.currentRoom().items.isEmpty());
	}

	@Test
	public void agentsAndItemsMoveBetweenRoomAndInventoryAndAFullRoomSaysSo() throws Exception {
		// The living room is full with three agents; the inventory holds an agent of species 11
		// ("1:" entry) and material 2.
		launchFrom(save(1, new String[][] { null, { fine(20), fine(4), fine(27) }, null }, "1:" + fine(11), "2:2"));
		App app = App.GetInstance();
		openInventory();

		// An agent dropped into a full room is refused with a message and stays in the inventory.
		dragOnto("InvenAgent_0", "Room1");
		assertTrue(phone.texts().contains("maximum room size is 3"));
		assertEquals(11, ((AgentC) app.inven.get(0)).speciesID);
		phone.tap("msgCloseBtn");

		// an agent moved about the room, then put into the inventory
		AgentC hopper = agents()[0];
		float[] at = phone.where("Agent0");
		// The first agent is moved 80 across the room, then dropped on the inventory background,
		// which empties its slot and marks it isInven.
		phone.drag(at[0], at[1], at[0] + 80, at[1]);
		dragOnto("Agent0", "InventoryBG");
		assertNull(agents()[0]);
		int index = app.inven.indexOf(hopper);
		assertTrue(index >= 0);
		assertTrue(hopper.isInven);
		// with the inventory closed, its empty place is only room floor
		float[] place = phone.where("InvenAgent_" + index);
		phone.tap("inven");
		phone.drag(place[0], place[1], 480, 200);
		assertNull(agents()[0]);
		assertTrue(app.inven.contains(hopper));

		openInventory();
		// With slot 0 now free, the species-11 agent enters it, and the inventory's head is no
		// longer an agent.
		dragOnto("InvenAgent_0", "Room1");
		assertEquals(11, agents()[0].speciesID);
		assertFalse(app.inven.get(0) instanceof AgentC);

		// The material dropped on the floor becomes the room's one item.
		phone.drag(phone.where("InvenItem_0")[0], phone.where("InvenItem_0")[1], 480, 150);
		Room room = Phone.currentRoom();
		assertEquals(1, room.items.size());
		// the inventory shows each item it holds once
		int shown = 0;
		// Counts the inventory box's children named InvenItem_n or InvenAgent_n.
		for (Actor a : ((Group) phone.find("inventorybox")).getChildren())
			if (String.valueOf(a.getName()).matches("Inven(Item|Agent)_\\d+")) shown++;
		assertEquals(app.inven.size(), shown);
		assertFalse(app.inven.contains(room.items.get(0)));
		Item material = room.items.get(0);
		// taken by its top, clear of any agent below it
		float[] item = phone.where("InvenItem_0"), inventory = phone.where("InventoryBG");
		phone.drag(item[0], item[1] - 22, inventory[0], inventory[1]);
		assertTrue(room.items.isEmpty());
		assertTrue(app.inven.contains(material));
	}

	@Test
	public void arrowsAndTheRoomMapMoveBetweenRooms() {
		launch();
		App app = App.GetInstance();
		phone.tap("buttonClose");

		// Right from the living room leads to the hatch room, the last one, which has no right
		// arrow; two lefts reach the food room at index 0.
		phone.tap("rightarrow");
		waitForRoom(2);
		assertEquals(2, app.data.curRoom);
		assertNotNull(phone.find("HatchCore"));
		assertNull(phone.find("rightarrow"));

		phone.tap("leftarrow");
		waitForRoom(1);
		phone.tap("leftarrow");
		waitForRoom(3);
		assertEquals(0, app.data.curRoom);
		assertNotNull(phone.find("FoodProduce"));

		// The map lists the three rooms by number; buttonChange then shows the living room.
		phone.tap("map");
		String list = phone.texts();
		assertTrue(list.contains("1. Food room"));
		assertTrue(list.contains("2. Living room"));
		assertTrue(list.contains("3. Hatch room"));
		phone.tap("buttonChange");
		waitForRoom(1);
		assertEquals(1, app.data.curRoom);
		assertNotNull(phone.find("Agent0"));

		// the food room chosen on the map while the hatch room slides in: both sliding rooms go
		phone.tap("rightarrow");
		phone.tap("map");
		phone.tap("buttonChange");
		assertNull(phone.find("Room1"));
		assertNull(phone.find("Room2"));
		waitForRoom(3);
	}

	@Test
	public void theFoodRoomMakesMaterialsAndThreeOnThePotMakeFood() {
		launch();
		phone.tap("buttonClose");
		phone.tap("leftarrow");
		waitForRoom(3);

		// Each producer tap drops one material into the room.
		phone.tap("VProduce");
		phone.tap("CProduce");
		phone.tap("PProduce");
		phone.waitSeconds(0.5);
		Room room = Phone.currentRoom();
		assertEquals(3, room.items.size());

		// Three materials dragged onto the pot become one food.
		for (String item : new String[] { "item_01", "item_11", "item_21" }) dragOnto(item, "FoodProduce");
		assertEquals(1, room.items.size());
		Food food = (Food) room.items.get(0);
		// The letters' order is not checked, so they are sorted before comparing.
		char[] word = food.word.toCharArray();
		java.util.Arrays.sort(word);
		assertEquals("ABC", new String(word));
	}

	@Test
	public void anEggPutInTheHatchHatchesWhenTheHatchIsTapped() throws Exception {
		// Starts in the hatch room, index 2, with an egg record of species 1 in the inventory.
		launchFrom(save(2, new String[][] { null, { fine(20) }, null }, "1:" + fine(1)));
		openInventory();
		dragOnto("InvenAgent_0", "HatchCore");
		AgentC egg = agents()[0];
		assertTrue(egg.isEgg);
		assertTrue(egg.isInHatching);
		phone.tap("inven");

		phone.tap("ButtonHatch");
		// Hatching ends when the agent is species 2 and its state is no longer 8; it is then named
		// Hatchling.
		phone.waitUntil(() -> egg.speciesID == 2 && egg.state != 8, 10);
		assertEquals("Hatchling", egg.species);
		assertFalse(egg.isInHatching);
		assertNotNull(phone.find("Agent0"));

		closeMessages();
		phone.tap("map");
		String list = phone.texts();
		// The map lists each room after the species in it and marks the current room.
		assertTrue(list, list.contains("*you are here*\nHatchling\n3. Hatch room"));
		assertTrue(list, list.contains("Small hopper\n2. Living room"));
	}

	@Test
	public void anAgentEvolvingInItsNewSpeciesSleepingHoursEndsTheEvolutionThenSleeps() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// 02:00 on the phone's clock, when a walker (lifetime 0) sleeps
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// Offset worked out so local time is 02:00: at 15:00 UTC it is (2 - 15) h = -13 h.
		TimeZone.setDefault(new SimpleTimeZone((int) ((2 - utcHour) * H), "night"));
		try {
			// A species-4 agent is fed material 1 and evolves into species 5, which was not yet
			// unlocked.
			launchFrom(save(1, new String[][] { null, { fine(4) }, null }, "2:1"));
			App app = App.GetInstance();
			int silver = app.data.silver, evolutions = app.data.numEvolve;
			assertFalse(app.data.agentLists.get(5 - 1));
			openInventory();
			dropOnAgent("InvenItem_0", "Agent0");
			AgentC walker = agents()[0];
			phone.waitUntil(() -> walker.isSleeping, 10);
			assertEquals(5, walker.speciesID);
			assertTrue(app.data.agentLists.get(5 - 1));
			assertEquals(evolutions + 1, app.data.numEvolve);
			// 5 for the evolution, 5 for the new species, 5 for the achievement "Get a Walker"
			assertEquals(silver + 15, app.data.silver);
			String messages = closeMessages();
			assertTrue(messages, messages.contains("another agent is unlocked"));
		} finally {
			// Restores the zone so later tests run on the usual clock.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void anAbsenceIsCaughtUpWorkersProduceHealersCureAgentsEvolveOrDie() throws Exception {
		// Food room: a species-11 agent that last produced two days and a minute ago, and a
		// species-20 agent born 9 days ago. Living room: a species-4 walker born two days and a
		// minute ago with hungry meter 1000 that ate material 1, a species-23 agent, and a sick
		// species-14 agent.
		launchFrom(save(1, new String[][] {
				{ agent(11, 3 * D, H, H, 2 * D + 60000, 7000000, 0, 0, null), agent(20, 9 * D, 8 * D, H, H, 7000000, 0, 0, null) },
				{ agent(4, 2 * D + 60000, H, 4 * H, 4 * H, 1000, 0, 0, "1"), agent(23, 0, 0, H, H, 7000000, 0, 0, null),
						agent(14, 0, 0, H, H, -90000000, 3600000, 0, null) },
				null }));
		App app = App.GetInstance();
		AgentC walker = agents()[0], sick = agents()[2];
		// After the catch-up the walker is hungry, weight 4, dirty at cleanliness 99 and age 2.
		assertTrue(walker.isHungry);
		assertEquals(4, walker.weight);
		assertTrue(walker.isDirty);
		assertEquals(99, walker.cleanliness);
		assertEquals(2, walker.age);
		// ate calcium: evolves into the next species
		phone.waitUntil(() -> walker.speciesID == 5, 10);
		// a healer in the room cured the sick one
		assertFalse(sick.isSick);

		closeMessages();
		phone.tap("leftarrow");
		waitForRoom(3);
		// two days of work, and an agent left too long is dead
		assertEquals(2, Phone.currentRoom().items.size());
		assertTrue(agents()[1].isDead);
		phone.waitSeconds(2.5);
		closeMessages();
		// Tapping a dead agent removes it; other agents are still alive, so no egg is given.
		phone.tap("Agent1");
		assertNull(agents()[1]);
		assertTrue(app.inven.isEmpty());
	}

	@Test
	public void removingTheLastDeadAgentGivesAFreeEgg() throws Exception {
		launchFrom(save(1, new String[][] { null, { agent(20, 9 * D, 8 * D, H, H, 7000000, 0, 0, null) }, null }));
		// The room's only agent is dead; removing it leaves no living agent, so an egg goes into
		// the inventory with a message.
		assertTrue(agents()[0].isDead);
		phone.waitSeconds(2.5);
		closeMessages();

		phone.tap("Agent0");
		assertNull(agents()[0]);
		assertEquals(1, App.GetInstance().inven.size());
		assertTrue(((AgentC) App.GetInstance().inven.get(0)).isEgg);
		assertTrue(phone.texts().contains("run out of agent"));
	}
}
