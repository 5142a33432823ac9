/*
 * Checks AgentC's evolution conditions, and the catch-up its constructor applies to a loaded
 * agent, on species data the tests write themselves. Before each test the app and DataList are
 * reset and four species are put in place. A RoomController is installed whose room type and
 * production count come from this class's fields. On a BASE agent, evolution() returns 0 when the
 * condition stored on NEXT holds and -1 when not.
 */
package game.agentc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import game.agentc.common.App;
import game.agentc.common.RoomController;
import game.agentc.object.AgentC;
import game.agentc.object.DataList;
import game.agentc.object.UserData;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import phone.Phone;

/** The rules under agent life: the evolution conditions and the catch-up after an absence. */
public class AgentRulesTest {
	/**
	 * Milliseconds in an hour and in a day: H is 3,600,000 and D is 86,400,000.
	 */
	static final long H = 3600000L, D = 24 * H;
	static final int BASE = 1, NEXT = 2, PLAIN = 3, WORKER = 4;

	/**
	 * Read and counted by the RoomController installed in data(), so tests set roomType and check
	 * produced.
	 */
	int roomType = 1, produced = 0;

	static class Agent extends AgentC {
		Agent(int species) {
			super(species);
		}

		int evolution() {
			return getEvolutionTo();
		}

		void ate(String what, int times) {
			consumed.add(what);
			consumeTotal.add(times);
		}
	}

	/**
	 * A null work marks the species as not a worker and stores an empty work string.
	 */
	static void species(int id, String evolve, String condition, String work) {
		DataList.agentdata a = new DataList.agentdata();
		a.id = id;
		a.evolve = evolve;
		a.condition = condition;
		a.isWorker = work != null;
		a.work = work == null ? "" : work;
		DataList.agents.put(id, a);
	}

	@Before
	public void data() throws Exception {
		resetApp();
		DataList.initDataList();
		species(BASE, "" + NEXT, "", null);
		species(NEXT, "", "", null);
		species(PLAIN, "", "", null);
		species(WORKER, "", "", "produce~0~1,2");
		App.GetInstance().roomCtrl = new RoomController() {
			@Override
			public int curRoomType() {
				return roomType;
			}

			@Override
			public void produceMaterial(int id, float px, float py) {
				produced++;
			}
		};
	}

	/**
	 * Also called at the start of data(), so each test begins from a fresh app and fresh data even
	 * after a failed test.
	 */
	@After
	public void resetApp() throws Exception {
		Phone.freshApp();
		DataList.initDataList();
	}

	/**
	 * The condition goes on NEXT, the species BASE evolves to, and it is read at each check:
	 * changing it later changes the result.
	 */
	Agent agentNeeding(String condition) {
		DataList.agents.get(NEXT).condition = condition;
		return new Agent(BASE);
	}

	@Test
	public void instantAndWaitingTimeAndNotInTheInventory() {
		// "-1" passes straight away, but the same agent fails once it is marked as in the
		// inventory.
		Agent a = agentNeeding("-1");
		assertEquals(0, a.evolution());
		a.isInven = true;
		assertEquals(-1, a.evolution());

		// "24" fails on a new agent and passes once lastEvolveTime is moved 25 hours back.
		a = agentNeeding("24");
		assertEquals(-1, a.evolution());
		a.lastEvolveTime -= 25 * H;
		assertEquals(0, a.evolution());

		DataList.agents.get(NEXT).condition = "";
		assertEquals(-1, a.evolution());
	}

	@Test
	public void roomCondition() {
		Agent a = agentNeeding("0~room3");
		assertEquals(-1, a.evolution());
		roomType = 3;
		assertEquals(0, a.evolution());
	}

	@Test
	public void eatAndMostConditions() {
		Agent a = agentNeeding("0~eat1");
		assertEquals(-1, a.evolution());
		// Three of item "2" don't meet eat1; one of item "1" does.
		a.ate("2", 3);
		assertEquals(-1, a.evolution());
		a.ate("1", 1);
		assertEquals(0, a.evolution());

		DataList.agents.get(NEXT).condition = "0~most1";
		assertEquals(-1, a.evolution());
		// consumed is ["2", "1"] with totals [3, 1]; raising item "1" to 4 makes it the most
		// eaten.
		a.consumeTotal.set(1, 4);
		assertEquals(0, a.evolution());

		a = agentNeeding("0~most1");
		assertEquals(-1, a.evolution());
	}

	@Test
	public void happyCleanAndBattleRanges() {
		// Ranges are written high-low: the default happiness passes, while 81 and 19 fall outside.
		Agent a = agentNeeding("0~happy80-20");
		assertEquals(0, a.evolution());
		a.happiness = 81;
		assertEquals(-1, a.evolution());
		a.happiness = 19;
		assertEquals(-1, a.evolution());

		a = agentNeeding("0~clean100-80");
		assertEquals(0, a.evolution());
		a.cleanliness = 79;
		assertEquals(-1, a.evolution());

		a = agentNeeding("0~battle3");
		a.numOfBattle = 2;
		assertEquals(-1, a.evolution());
		a.numOfBattle = 3;
		assertEquals(0, a.evolution());
	}

	@Test
	public void everyPartOfAConditionMustHold() {
		Agent a = agentNeeding("0~eat1~happy100-60");
		a.ate("1", 1);
		assertEquals(-1, a.evolution());
		a.happiness = 60;
		// 60 is the low end of happy100-60 and passes, so both parts now hold.
		assertEquals(0, a.evolution());

		a = agentNeeding("0~eat1~battle0");
		a.ate("2", 1);
		assertEquals(-1, a.evolution());
	}

	/**
	 * Born 2 days and a minute ago, and last evolved an hour ago so the week rule stays out of the
	 * way; play and produce times sit playedAgo back.
	 */
	static UserData.UserAgent saved(int species, long playedAgo) {
		UserData.UserAgent u = new UserData.UserAgent();
		u.speciesid = species;
		long now = System.currentTimeMillis();
		u.birthDate = now - 2 * D - 60000;
		u.lastEvolveTime = now - H;
		u.lastPlayTime = now - playedAgo;
		u.lastProduceTime = now - playedAgo;
		return u;
	}

	@Test
	public void anAbsenceMakesHungryDirtyLighterAndOlder() {
		// Four hours away from a meter of 1000 leaves the agent hungry and dirty, at weight 4 and
		// cleanliness 99, and aged 2 days.
		UserData.UserAgent u = saved(PLAIN, 4 * H);
		u.hungryMeter = 1000;
		AgentC a = new AgentC(false, u);
		assertTrue(a.isHungry);
		assertEquals(4, a.weight);
		assertTrue(a.isDirty);
		assertEquals(99, a.cleanliness);
		assertEquals(2, a.age);
		assertEquals(3, a.state);
		assertFalse(a.isSick);
	}

	@Test
	public void hungryForADayMakesSickAndSickForThreeDaysKills() {
		UserData.UserAgent u = saved(PLAIN, H);
		u.hungryMeter = -D;
		AgentC a = new AgentC(false, u);
		assertTrue(a.isSick);
		assertEquals(4, a.state);
		assertEquals(40, a.happiness);
		assertFalse(a.isDead);

		// A sickMeter of 3 days less an hour, plus two hours away, passes three days of sickness,
		// so the agent is dead.
		u = saved(PLAIN, 2 * H);
		u.hungryMeter = -2 * D;
		u.sickMeter = 3 * D - H;
		a = new AgentC(false, u);
		assertTrue(a.isDead);
		assertEquals(17, a.state);
	}

	@Test
	public void aWeekWithoutEvolvingKills() {
		UserData.UserAgent u = saved(PLAIN, H);
		u.lastEvolveTime = System.currentTimeMillis() - 7 * D - H;
		AgentC a = new AgentC(false, u);
		assertTrue(a.isDead);
		assertEquals(17, a.state);
		assertFalse(a.isHungry);
	}

	@Test
	public void aWorkerCatchesUpADayAMaterialAtMostThreeAndNotInTheInventory() {
		// produced accumulates: 2 days and an hour give 2; 5 days give 3 more, the cap; a worker
		// in the inventory gives none.
		new AgentC(false, saved(WORKER, 2 * D + H));
		assertEquals(2, produced);
		new AgentC(false, saved(WORKER, 5 * D));
		assertEquals(5, produced);
		new AgentC(true, saved(WORKER, 5 * D));
		assertEquals(5, produced);
	}
}
