/*
 * Calls UserData.loadData directly, without launching the game: game data is read from
 * src/main/assets through a Gdx.files proxy, and each test starts with a fresh App. save() builds
 * a full save in the line order GetSaveData writes. The tests check the loaded fields and that
 * writing them back gives the same text. They also check the defaults for missing trailing lines,
 * the new game that replaces a save with a bad line, and the calendar rule for showing the wheel.
 */
package game.agentc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import game.agentc.common.App;
import game.agentc.common.DataLoader;
import game.agentc.common.SoundManager;
import game.agentc.object.AgentC;
import game.agentc.object.Food;
import game.agentc.object.Item;
import game.agentc.object.Material;
import game.agentc.object.UserData;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedList;

import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;

import phone.Phone;

/** UserData.loadData, the rule that job 2 (save and load) and job 16 (daily wheel) rest on. */
public class SaveRulesTest {
	/** A save as GetSaveData writes it: a room agent, room items, an inventory agent, a material and a food. */
	static String save(long lastPlay, long b) {
		// The base b is an hour before now, so t is an hour ahead of now.
		long t = b + 7200000L; // agents "last played" ahead of now: no catch-up on load
		// 24 achievement flags with 0 and 3 set, and 33 species flags with only index 13 (species
		// 14) and index 0 set.
		String flags = "true,false,false,true" + ",false".repeat(20);
		String species = "true" + ",false".repeat(12) + ",true" + ",false".repeat(19);
		// Layout: current room 1, 4 rooms, each with its id, three slots and its items; the room
		// with id 1 holds agents in slots 0 and 2 and two items, material 2 at (300, 200) and food
		// ABC. Then come the inventory, the flags, silver 123, gold 45, 3 agents, 2 evolutions,
		// the last play, and a final line that loads as sound off.
		return String.join("\n", "1", "4",
				"3", "0:-1", "1:-1", "2:-1", "0",
				"1", "0:14:3:1:7:" + (b + 1) + ":" + (b + 2) + ":" + t + ":" + (b + 4) + ":5000000:12:34:80:66:1:2:3:true:5:1~2:3~1:4", "1:-1",
				"2:11:0:0:6:" + (b + 1) + ":" + (b + 2) + ":" + t + ":" + (b + 4) + ":6000000:0:0:90:70:0:0:0:false:0:none:none:0",
				"2", "2:2:::300.0:200.0", "1:3:ABC:1~2~3:400.0:210.0",
				"2", "0:-1", "1:-1", "2:-1", "0",
				"4", "0:-1", "1:-1", "2:-1", "0",
				"3", "1:20:2:1:8:" + (b + 1) + ":" + (b + 2) + ":" + t + ":" + (b + 4) + ":4000000:0:500:77:55:6:7:8:false:0:5:1:9", "2:5", "3:XYZ:4~5~6",
				flags, "true,true,false,false,false,false", species,
				"123", "45", "3", "2", "" + lastPlay, "1");
	}

	@BeforeClass
	public static void data() {
		// Any call on Files returns a FileHandle for its first argument under src/main/assets, so
		// DataLoader reads the game data with no libGDX backend running.
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] { Files.class },
				(p, m, a) -> new FileHandle(new File("src/main/assets", (String) a[0])));
		DataLoader.loadData();
	}

	App app;
	/**
	 * One hour ago; the offsets +1, +2 and +4 mark which time field is which.
	 */
	long b = System.currentTimeMillis() - 3600000L;

	@Before
	public void freshApp() throws Exception {
		Phone.freshApp();
		app = App.GetInstance();
		// A new SoundManager, so the loaded sound setting can be read.
		app.sound = new SoundManager();
		app.inven = new LinkedList<Item>();
	}

	@Test
	public void aFullSaveComesBackFieldForFieldAndIsWrittenAgainAsItWas() {
		String in = save(System.currentTimeMillis(), b);
		app.data.loadData(in);
		UserData d = app.data;
		// Room ids in save order.
		assertEquals(Arrays.asList(3, 1, 2, 4), d.rooms);
		assertEquals(1, d.curRoom);
		// Room index 1, slot 0.
		UserData.UserAgent a = d.agents.get(1)[0];
		assertEquals(14, a.speciesid);
		assertEquals(Arrays.asList(3, 1, 7, b + 1, b + 2, b + 4, 5000000L, 12L, 34L, 80, 66, 1, 2, 3, true, 5, 4),
				Arrays.asList(a.age, (int) a.gender, a.weight, a.birthDate, a.lastEvolveTime, a.lastProduceTime,
						a.hungryMeter, a.sickMeter, a.dirtyMeter, a.cleanliness, a.happiness, a.numOfForgetClean,
						a.numOfBattle, a.numOfSick, a.isMating, a.matePartner, a.numOfTrade));
		assertEquals(Arrays.asList("1", "2"), Arrays.asList(a.consume));
		assertEquals(Arrays.asList(3, 1), Arrays.asList(a.consumeTotal));
		// The empty slot loads with species -1.
		assertEquals(-1, d.agents.get(1)[1].speciesid);
		assertEquals(2, d.items.get(1).get(0).itemID);
		assertEquals(300f, d.items.get(1).get(0).x, 0);
		assertEquals("ABC", d.items.get(1).get(1).word);
		assertEquals("1~2~3", d.items.get(1).get(1).materials);

		AgentC ia = (AgentC) app.inven.get(0);
		assertEquals(Arrays.asList(20, 2, 1, 8, b + 1, b + 2, b + 4, 4000000L, 0L, 500L, 77, 55, 6, 7, 8, 9),
				Arrays.asList(ia.speciesID, ia.age, (int) ia.gender, ia.weight, ia.birthDate, ia.lastEvolveTime,
						ia.lastProduceTime, ia.hungryMeter, ia.sickMeter, ia.dirtyMeter, ia.cleanliness,
						ia.happiness, ia.numOfForgetClean, ia.numOfBattle, ia.numOfSick, ia.numOfTrade));
		assertEquals(Arrays.asList("5"), ia.consumed);
		assertEquals(5, ((Material) app.inven.get(1)).matType);
		assertEquals("XYZ", ((Food) app.inven.get(2)).word);
		assertEquals("4~5~6", ((Food) app.inven.get(2)).getMaterials());

		assertEquals(Arrays.asList(123, 45, 3, 2), Arrays.asList(d.silver, d.gold, d.numAgent, d.numEvolve));
		assertTrue(d.achievements.get(3) && d.challenges.get(1) && d.agentLists.get(13));
		assertFalse(d.achievements.get(4) || d.challenges.get(2) || d.agentLists.get(12));
		assertFalse(app.sound.useSound);
		assertFalse(app.showWheel);
		// what comes back is written again line for line
		assertEquals(in, d.GetSaveData());
	}

	@Test
	public void anOldSaveWithoutLastPlayAndSoundLinesLoadsWithTheirDefaults() {
		String in = save(0, b);
		// Cutting at the last "\n0\n1" drops the last-play and sound lines; these then load as 0,
		// no wheel, and sound on.
		app.data.loadData(in.substring(0, in.lastIndexOf("\n0\n1")));
		assertEquals(123, app.data.silver);
		assertEquals(2, app.data.numEvolve);
		assertEquals(3, app.inven.size());
		assertEquals(0, app.lastPlay);
		assertFalse(app.showWheel);
		assertTrue(app.sound.useSound);
	}

	@Test
	public void aLineThatDoesNotParseStartsANewGame() {
		// "12x" fails to parse, so a new game is set up: 3 rooms, a first agent of one of the
		// listed species, 5 silver, 0 gold, 1 agent and one achievement.
		app.data.loadData(save(System.currentTimeMillis(), b).replace("\n123\n", "\n12x\n"));
		UserData d = app.data;
		assertEquals(Arrays.asList(3, 1, 2), d.rooms);
		assertEquals(1, d.curRoom);
		assertTrue(Arrays.asList(4, 11, 14, 20, 23, 27, 32).contains(d.agents.get(1)[0].speciesid));
		assertEquals(Arrays.asList(5, 0, 1), Arrays.asList(d.silver, d.gold, d.numAgent));
		assertEquals(1, d.getUnlockedAchievementsTotal());
		assertTrue(app.inven.isEmpty());
	}

	@Test
	public void theWheelShowsWhenTheLastPlayWasOnAnEarlierDayOfAnyYear() {
		assertTrue(wheelAfter(Calendar.DAY_OF_YEAR, -1));
		// Last year's final day can have a higher day-of-year than today, so this checks that the
		// year is compared too.
		Calendar lastYearsEnd = Calendar.getInstance();
		lastYearsEnd.add(Calendar.YEAR, -1);
		lastYearsEnd.set(Calendar.DAY_OF_YEAR, lastYearsEnd.getActualMaximum(Calendar.DAY_OF_YEAR));
		assertTrue(wheel(lastYearsEnd.getTimeInMillis()));
		assertFalse(wheel(System.currentTimeMillis()));
	}

	private boolean wheelAfter(int field, int amount) {
		Calendar c = Calendar.getInstance();
		c.add(field, amount);
		return wheel(c.getTimeInMillis());
	}

	private boolean wheel(long lastPlay) {
		// Cleared first, so a true left from an earlier load cannot pass the check.
		app.showWheel = false;
		app.data.loadData(save(lastPlay, b));
		// loadData also stores the last-play time in App.
		assertEquals(lastPlay, app.lastPlay);
		return app.showWheel;
	}
}
