package game.agentc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;

import game.agentc.common.ActionBridge;
import game.agentc.common.App;
import game.agentc.common.BattleController;
import game.agentc.common.DataLoader;
import game.agentc.common.InterfaceController;
import game.agentc.common.MenuController;
import game.agentc.common.SoundManager;
import game.agentc.object.AgentC;
import game.agentc.object.UserData;
import game.agentc.ui.actor.AgentActor;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

/** The battle's rules on the game's own BattleController, with the game's data and no screen. */
public class BattleRulesTest {
	static final byte WIN = BattleController.RESULT_WIN, LOSE = BattleController.RESULT_LOSE,
			DRAW = BattleController.RESULT_DRAW;

	/** What the result box was told, and how many agents the agent box holds. */
	static class Face extends InterfaceController {
		int left, paid;
		byte result = -1;
		@Override public int getTotalAgentLeft() { return left; }
		@Override public void ShowResultBox(byte type, int silver) { result = type; paid = silver; }
		@Override public void refreshTotalAgentText(int blue, int red) {}
		@Override public void DisplayMessage(String text) {}
		@Override public void DisplayMessageReward(String text, String image) {}
		@Override public void refreshCoins() {}
	}

	/** An agent on the field without its pictures. */
	static class Fighter extends AgentActor {
		Fighter(AgentC agent) { super(agent); }
		@Override public void initAgentProp() {}
		@Override public void ChangeState() {}
	}

	/** A battle of one challenge, its flags up and the fight on, as the run leaves it. */
	static class Field extends BattleController {
		Field(int challenge) {
			bgGroup = new Group();
			agentGroup = new Group();
			InitBattle(challenge);
			for (int line = 1; line <= totalLine; line++) DoAddFlag(line);
			state = IN_BATTLE;
			App.GetInstance().gameState = 11;
		}
		@Override protected Sprite[] GetFlagAnim() { return new Sprite[] { new Sprite(), new Sprite() }; }
		AgentActor put(int slot, int species) {
			AgentC agent = new AgentC(species);
			agent.id = slot;
			contender[slot] = new Fighter(agent);
			return contender[slot];
		}
		AgentActor at(int slot) { return contender[slot]; }
		void leave(int slot) { contender[slot] = null; }
		void enemiesSent(int n) { enemNumber = n; }
		int sent() { return enemNumber; }
		int dead(boolean blue) { return blue ? totalBlueDead : totalRedDead; }
		boolean taken(int line) { return isLineConquered(line); }
	}

	App app;
	Face face;
	int saves;

	@Before
	public void gameData() {
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] { Files.class },
				(proxy, method, args) -> new FileHandle(new File("src/main/assets", (String) args[0])));
		DataLoader.loadData();
		app = App.GetInstance();
		app.data = new UserData();
		app.data.initUserData();
		Collections.fill(app.data.achievements, true);
		app.face = face = new Face();
		app.menu = new MenuController();
		app.sound = new SoundManager() {
			@Override public void initLoader() {}
		};
		app.bridge = new ActionBridge() {
			public void save() { saves++; }
			public void load() {}
			public void quitApp() {}
			public void buyFull() {}
			public void doBuyCredit(int price) {}
			public void showAds(boolean y) {}
		};
	}

	@Test
	public void theFlagsDecideWinLoseOrDrawAndOnlyAWinMarksTheChallengeAndPaysItsSilver() {
		// one lane, its only enemy gone, the player's agent still standing in it: won
		Field battle = new Field(0);
		battle.enemiesSent(1);
		battle.put(1, 11);
		battle.DoFinish();
		assertEquals(12, app.gameState);
		assertEquals(WIN, face.result);
		assertEquals(5, face.paid);
		assertEquals(5, app.data.silver);
		assertTrue(app.data.challenges.get(0));
		assertEquals(1, saves);

		// the player's agents all gone and an enemy standing in the lane: lost, 1 silver
		app.data.challenges.set(1, false);
		battle = new Field(1);
		battle.enemiesSent(1);
		battle.put(6, 4);
		battle.DoFinish();
		assertEquals(LOSE, face.result);
		assertEquals(1, face.paid);
		assertEquals(6, app.data.silver);
		assertFalse(app.data.challenges.get(1));

		// three lanes: one taken by each side, the third empty and nobody left: a draw, 1 silver
		battle = new Field(2);
		battle.enemiesSent(3);
		battle.ChangeFlag(1, (byte) 0);
		battle.ChangeFlag(2, (byte) 1);
		battle.DoFinish();
		assertEquals(DRAW, face.result);
		assertEquals(1, face.paid);
		assertEquals(7, app.data.silver);
		assertFalse(app.data.challenges.get(2));

		// both sides still facing each other in the lane: the fight goes on
		face.result = -1;
		battle = new Field(0);
		battle.enemiesSent(1);
		battle.put(1, 11);
		battle.put(6, 4);
		battle.DoFinish();
		assertEquals(11, app.gameState);
		assertEquals(-1, face.result);
		assertEquals(7, app.data.silver);
	}

	@Test
	public void aHitThatTakesTheLastHitPointsFellsTheAgentAndEndsTheFightWhenNoEnemyIsLeft() {
		Field battle = new Field(0);
		battle.enemiesSent(1);
		face.left = 1;
		AgentActor blue = battle.put(1, 11), red = battle.put(6, 4);
		red.mAgent.HP = 2;

		assertTrue(battle.DoHitContender(blue)); // strength 1
		assertEquals(1, red.mAgent.HP);
		assertEquals(11, app.gameState);

		assertFalse(battle.DoHitContender(blue));
		assertEquals(0, red.mAgent.HP);
		assertNull(battle.at(6));
		assertEquals(1, battle.dead(false));
		assertEquals(12, app.gameState);
		assertEquals(WIN, face.result);

		// the enemy's last hit on the player's agent: it falls, no one is sent in its place
		battle = new Field(0);
		battle.enemiesSent(1);
		face.result = -1;
		blue = battle.put(1, 11);
		red = battle.put(6, 4);
		blue.mAgent.HP = 1;
		assertFalse(battle.DoHitContender(red));
		assertNull(battle.at(1));
		assertEquals(1, battle.dead(true));
		assertNotNull(battle.at(6));
		assertEquals(11, app.gameState);
		assertEquals(-1, face.result);
	}

	@Test
	public void anAgentThatReachesTheFarEndTakesItsLaneWhichThenTakesNoOneMore() {
		Field battle = new Field(2); // three lanes: 4, 11, 14
		battle.enemiesSent(1);
		face.left = 1;
		battle.ContenderGoal(battle.put(2, 11));
		assertTrue(battle.taken(2));
		assertFalse(battle.taken(1));
		assertFalse(battle.taken(3));
		assertEquals(11, app.gameState); // two lanes still open

		battle.DoAddMonster(2);
		assertEquals(1, battle.sent());
		assertNull(battle.at(7));
		battle.leave(2);
		assertEquals(-1, battle.getLinePosition(new Vector2(300, 285)));
		assertEquals(1, battle.getLinePosition(new Vector2(300, 375)));

		battle.ContenderGoal(battle.put(8, 14));
		assertTrue(battle.taken(3));
		assertEquals(11, app.gameState);
	}
}
