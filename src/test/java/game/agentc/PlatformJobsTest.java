/*
 * Drives the whole Activity through Phone's launches, taps, waits and actor lookups, using the
 * inherited launch() and phone field, and checks what touches the platform. It covers saving on
 * pause and falling back on a bad save, the daily wheel and its prize, store links, the
 * interstitial ad cycle through ActionBridge, and the menu and back keys. Tests that need a known
 * state write a save with Phone.putSave before launching. They then read the live App, the rooms
 * and Robolectric's record of started Activities.
 */
package game.agentc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.ads.InterstitialAd;

import game.agent.android.main;
import game.agentc.common.ActionBridge;
import game.agentc.common.App;
import game.agentc.object.AgentC;
import game.agentc.object.Food;
import game.agentc.object.Item;
import game.agentc.object.Material;
import game.agentc.object.UserData;
import game.agentc.ui.actor.TextActor;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import phone.Phone;

/** Jobs 2, 16, 19, 20 and 21, played through the Activity on the phone stand-in. */
public class PlatformJobsTest extends GameTest {
	static final String STORE = "https://play.google.com/store/apps/details?id=game.full.agent.android";
	/**
	 * One timestamp for the whole test, so the save's times and the later checks agree.
	 */
	final long now = System.currentTimeMillis();

	/** A later run's save (SaveRulesTest's) last played at the given time. */
	String save(long lastPlay) {
		// The agent base time is one hour before now, and that builder puts the agents' last play
		// two hours after the base, an hour ahead of now.
		return SaveRulesTest.save(lastPlay, now - 3600000L);
	}

	@Test
	public void pauseSavesWhatTheLaunchRestoredAndABrokenSaveStartsANewGame() throws Exception {
		String in = save(now);
		Phone.putSave(in);
		launch();
		App app = App.GetInstance();
		AgentC a = Phone.currentRoom().agents[0];
		// Values from the save's first room agent record: species 14, happiness 66, cleanliness
		// 80, weight 7, 4 trades.
		assertEquals(Arrays.asList(14, 66, 80, 7, 4), Arrays.asList(a.speciesID, a.happiness, a.cleanliness, a.weight, a.numOfTrade));
		assertEquals(Arrays.asList("1", "2"), a.consumed);
		assertEquals(11, Phone.currentRoom().agents[2].speciesID);
		List<Item> items = Phone.currentRoom().items;
		assertEquals(2, ((Material) items.get(0)).matType);
		assertEquals("ABC", ((Food) items.get(1)).word);
		assertEquals(Arrays.asList(20, 55), Arrays.asList(((AgentC) app.inven.get(0)).speciesID, ((AgentC) app.inven.get(0)).happiness));
		assertEquals(5, ((Material) app.inven.get(1)).matType);
		assertEquals("XYZ", ((Food) app.inven.get(2)).word);
		// The saved coin counts 45 and 123 appear among the displayed texts, one per line.
		assertTrue(phone.texts().contains("45\n123\n"));
		assertEquals(Arrays.asList(4, 3, 2), Arrays.asList(app.data.rooms.size(), app.data.numAgent, app.data.numEvolve));
		assertTrue(app.data.achievements.get(3) && app.data.challenges.get(1) && app.data.agentLists.get(13));
		assertFalse(app.sound.useSound);

		phone.pause();
		// Compares the file written on pause with the save that was loaded, line by line and field
		// by field.
		String[] want = in.split("\n"), got = phone.save().split("\n");
		assertEquals(want.length, got.length);
		for (int i = 0; i < want.length; i++) {
			List<String> w = new ArrayList<>(Arrays.asList(want[i].split(":"))), g = new ArrayList<>(Arrays.asList(got[i].split(":")));
			// Fields 7 to 11 of the colon-split agent record are removed from both sides before
			// comparing.
			if (w.size() > 20) { // an agent: all but its last play, production and meters, which run on
				w.subList(7, 12).clear();
				g.subList(7, 12).clear();
			}
			assertEquals("save line " + i, w, g);
		}
		phone.controller.resume(); // back, so that close pauses once
		phone.close();

		// A silver line that does not parse makes the launch start a new game: 3 rooms, 5 silver,
		// 0 gold, an agent in the first slot and an empty inventory.
		Phone.putSave(in.replace("\n123\n", "\n12x\n"));
		phone = new Phone().launch();
		app = App.GetInstance();
		assertEquals(Arrays.asList(3, 5, 0), Arrays.asList(app.data.rooms.size(), app.data.silver, app.data.gold));
		assertNotNull(Phone.currentRoom().agents[0]);
		assertTrue(app.inven.isEmpty());
	}

	@Test
	public void onANewDayTheWheelShowsSpinsStopsAndGivesItsPrizeOncePerDay() throws Exception {
		// A last play on the previous calendar day makes the wheel appear at launch.
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		Phone.putSave(save(yesterday.getTimeInMillis()));
		launch();
		UserData d = App.GetInstance().data;
		assertNotNull(phone.find("WheelGroup"));
		phone.tap("buttonClose"); // the offer, then the tips, lie over it
		// Closes the tips so the wheel takes the next tap.
		phone.tap(480, 360);
		assertNull(phone.find("TipsPage"));
		// Balances before the spin, used to tell which prize was given.
		int silver = d.silver, gold = d.gold, inven = App.GetInstance().inven.size();
		// The first tap starts the spin and the second, a second later, stops it; the test then
		// waits up to 20 s for the prize message.
		phone.tap(480, 360);
		phone.waitSeconds(1);
		phone.tap(480, 360);
		phone.waitUntil(() -> phone.find("msgPict") != null, 20);
		String said = ((TextActor) phone.find("msgTxt")).text;
		// The prize is 1 silver, 1 gold or one material; each branch checks the matching balance,
		// or the last inventory entry, whose name must appear in lowercase in the message.
		if (said.equals("You got 1 silver.")) assertEquals(silver + 1, d.silver);
		else if (said.equals("You got 1 gold.")) assertEquals(gold + 1, d.gold);
		else {
			List<Item> inv = App.GetInstance().inven;
			assertEquals(inven + 1, inv.size());
			assertEquals("You got 1 " + ((Material) inv.get(inv.size() - 1)).matName.toLowerCase() + ".", said);
		}
		// Dismissing the prize message also removes the wheel.
		phone.tap(480, 360);
		assertNull(phone.find("msgPict"));
		assertNull(phone.find("WheelGroup"));
		phone.close();

		// The second-to-last save line is the last-play time, now at or after the test's start, so
		// launching again the same day shows no wheel.
		String[] saved = phone.save().split("\n");
		assertTrue(Long.parseLong(saved[saved.length - 2]) >= now);
		phone = new Phone().launch();
		assertNull(phone.find("WheelGroup"));
	}

	@Test
	public void theOfferAndTheRemoveAdsIconOpenTheStorePageAndItsCloseButtonOnlyCloses() throws Exception {
		Phone.putSave(save(now));
		launch();
		// Buying from the offer opens the store page and closes the offer.
		phone.tap("buttonBuy");
		assertStorePageOpened();
		assertNull(phone.find("BuyFullPage"));
		phone.close();

		phone = new Phone().launch();
		// Closing the offer starts no Activity.
		phone.tap("buttonClose");
		assertNull(phone.find("BuyFullPage"));
		assertNull(shadowOf(phone.activity).getNextStartedActivity());
		phone.tap(480, 360); // tips
		phone.menu();
		// The remove-ads button in the menu opens the store page and leaves the menu shown.
		phone.tap("buttonAd");
		assertStorePageOpened();
		assertNotNull(phone.find("menuBG"));
	}

	private void assertStorePageOpened() {
		// The next Activity start that Robolectric recorded must be a view of the store URL.
		Intent link = shadowOf(phone.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(STORE, link.getDataString());
	}

	@Test
	public void theRoomShowsTheLoadedAdThenTheCycleCallsTheBridgeOffAfter10sAndOnAfter60sMore() throws Exception {
		launch();
		App app = App.GetInstance();
		// Reads main's private interstitial field; once the room is shown, it has been shown once.
		Field f = main.class.getDeclaredField("mInterstitial");
		f.setAccessible(true);
		InterstitialAd ad = (InterstitialAd) f.get(phone.activity);
		assertEquals(1, ad.getTimesShown());

		List<Boolean> calls = Collections.synchronizedList(new ArrayList<>());
		ActionBridge real = app.bridge;
		// Forwards every call to the real bridge and records only each showAds argument, in order.
		ActionBridge recorder = (ActionBridge) Proxy.newProxyInstance(ActionBridge.class.getClassLoader(),
				new Class<?>[] { ActionBridge.class }, (p, m, args) -> {
					if (m.getName().equals("showAds")) calls.add((Boolean) args[0]);
					return m.invoke(real, args);
				});
		ProjectAgentC game = app.root;
		phone.waitUntil(() -> { // between frames
			app.bridge = recorder;
			game.timeShowAd = 30f; // 10 s on: nearly over
			return true;
		}, 1);
		// When the shown phase runs out, the bridge gets exactly one showAds(false).
		phone.waitUntil(() -> calls.size() == 1, 5);
		assertEquals(Arrays.asList(false), calls);
		phone.waitSeconds(0.5); // the next ad arrives, and the call to hide shows none
		assertEquals(1, ad.getTimesShown());
		phone.waitUntil(() -> {
			game.timeShowAd = -59970f; // 60 s off: nearly over
			return true;
		}, 1);
		phone.waitUntil(() -> calls.size() == 2, 5);
		assertEquals(Arrays.asList(false, true), calls);
		// After the hidden phase ends, showAds(true) follows and the timer is set back to a large
		// positive value.
		assertTrue(game.timeShowAd > 9000f);
		assertEquals(2, ad.getTimesShown()); // the next cycle shows the next ad
	}

	@Test
	public void menuAndBackOpenAndCloseMenusBackAsksToQuitAndYesQuitsAndSaves() throws Exception {
		Phone.putSave(save(now));
		launch();
		phone.menu();
		// The menu key does nothing while the offer is shown.
		assertNull(phone.find("menuBG")); // not while the offer shows
		phone.tap("buttonClose");
		phone.tap(480, 360); // tips
		phone.menu();
		assertNotNull(phone.find("menuBG"));
		// The menu key toggles the menu, and back also closes it.
		phone.menu();
		assertNull(phone.find("menuBG"));
		phone.menu();
		phone.back();
		assertNull(phone.find("menuBG"));

		// Back with nothing open asks to quit; answering No closes the box and keeps the Activity
		// running.
		phone.back();
		assertTrue(phone.texts().contains("Are you sure you want to quit?"));
		phone.tap("msgNoBtn");
		assertNull(phone.find("confirmBox"));
		assertFalse(phone.activity.isFinishing());

		phone.menu();
		// Opens the battle list and plays its first challenge; gameState 10 is waited for as the
		// battle.
		phone.tap("buttonBattle");
		phone.tap("buttonClose"); // the first challenge's play button
		phone.waitUntil(() -> App.GetInstance().gameState == 10, 10);
		// In battle the menu key opens the help and back closes it; a second back asks to return
		// to the room, and Yes brings back gameState 3.
		phone.menu();
		assertNotNull(phone.find("reportBG")); // battle help
		phone.back();
		assertNull(phone.find("reportBG"));
		phone.back();
		assertTrue(phone.texts().contains("Are you sure you want to return to room?"));
		phone.tap("msgYesBtn");
		phone.waitUntil(() -> App.GetInstance().gameState == 3, 20);
		phone.back(); // the offer, shown again in the room
		assertNull(phone.find("BuyFullPage"));

		// The save file is deleted first, so the contents read after quitting must come from the
		// quit itself.
		assertTrue(Phone.saveFile().delete());
		phone.back();
		phone.tap("msgYesBtn");
		assertTrue(phone.activity.isFinishing());
		Phone quit = phone;
		phone = null; // closed here, not again after the test
		quit.close();
		// Silver 123, gold 45, 3 agents and 2 evolutions are written in that order.
		assertTrue(quit.save().contains("\n123\n45\n3\n2\n"));
	}
}
