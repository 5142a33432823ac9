/*
 * Drives a later run's menu jobs through Phone: the lab shop, the sell list, the species reports,
 * the achievement list, the help pages and the sound toggle. save() builds the text save each test
 * puts in place before launching. launchLater() then closes the offer and the tips such a run
 * opens with. Assertions read the App singleton's coins and inventory alongside screen actors
 * found by name.
 */
package game.agentc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;

import game.agentc.common.SoundManager;
import game.agentc.object.AgentC;
import game.agentc.object.DataList;
import game.agentc.object.Item;
import game.agentc.object.Material;
import game.agentc.ui.actor.PictActor;
import game.agentc.ui.actor.TextActor;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import phone.Phone;

/** The menu jobs, played through the Activity as the start runs them, from a save of a later run. */
public class MenuJobsTest extends GameTest {
	// Buy buttons of the shop's cards, in tap coordinates (the y of every buy button).
	static final int BUY_Y = 519, CARD1_SILVER = 338, CARD1_GOLD = 243, CARD1_ONLY = 291, CARD2_ONLY = 440;

	/** A save of a later run: one hopper in the living room, the given inventory lines, coins and flags. */
	public static String save(int silver, int gold, boolean allAchieved, boolean soundOn, String... inventory) {
		// Every timestamp is now, so loading the save sees no time passed.
		long now = System.currentTimeMillis();
		StringBuilder s = new StringBuilder("1\n3\n3\n0:-1\n1:-1\n2:-1\n0\n1\n");
		// The living room's one agent, species 20, which the reports list as the small hopper.
		s.append("0:20:0:0:5:" + now + ":" + now + ":" + now + ":" + now + ":7194605:0:0:100:50:0:0:0:false:0:none:none:0\n");
		s.append("1:-1\n2:-1\n0\n2\n0:-1\n1:-1\n2:-1\n0\n");
		// The count precedes the inventory lines, so no varargs writes just 0.
		s.append(inventory.length + "\n");
		for (String line : inventory) s.append(line + "\n");
		// Twenty-four achievement flags: the first is always true, the other 23 follow
		// allAchieved.
		s.append("true" + String.join("", Collections.nCopies(23, allAchieved ? ",true" : ",false")) + "\n");
		s.append("false,false,false,false,false,false\n");
		// Thirty-three species flags with only indexes 0 and 19 set, which the reports show as
		// species 1 and 20 unlocked.
		Boolean[] species = new Boolean[33];
		Arrays.fill(species, false);
		species[0] = species[19] = true;
		s.append(String.join(",", Arrays.stream(species).map(String::valueOf).toArray(String[]::new)) + "\n");
		// Silver, gold, three fixed values, then the sound flag: 0 is on and 1 off, as the save
		// ends in 1 after muting.
		s.append(silver + "\n" + gold + "\n1\n0\n" + now + "\n" + (soundOn ? 0 : 1));
		return s.toString();
	}

	/** Launches from the save and closes the buy-full offer and the tips, as a player would. */
	protected Phone launchLater(String save) throws Exception {
		Phone.putSave(save);
		launch();
		phone.tap("buttonClose");
		phone.tap("tipBG");
		return phone;
	}

	/** The lab's own coin label (the shop's cards carry labels of the same name). */
	String labCoins(String name) {
		// Searched inside menuGroup because a plain find by name could hit a shop card's label of
		// the same name.
		return ((TextActor) ((Group) phone.find("menuGroup")).findActor(name)).text;
	}

	/** The picture a shown actor draws. */
	Texture picture(String name) throws Exception {
		// PictActor keeps its sprite in the private field spr, read here by reflection to compare
		// textures.
		Field f = PictActor.class.getDeclaredField("spr");
		f.setAccessible(true);
		return ((com.badlogic.gdx.graphics.g2d.Sprite) f.get(phone.find(name))).getTexture();
	}

	@Test
	public void labShopSellsMaterialsEggsAndRoomsForSilverOrGoldAndRefusesWhenCoinsAreShort() throws Exception {
		launchLater(save(150, 1, true, true));
		phone.menu();
		phone.tap("buttonLab");
		// 150 - 2 = 148 silver, and the vitamin is appended to the inventory as a Material of
		// matType 2.
		phone.tap(CARD2_ONLY, BUY_Y); // vitamin, 2 silver
		assertEquals(148, app().data.silver);
		Item bought = app().inven.get(app().inven.size() - 1);
		assertEquals(2, ((Material) bought).matType);
		assertEquals("148", labCoins("silvLabTxt"));

		// scrolled to the last of the 7 foods, then one back: the card now left of the view is built
		for (int i = 0; i < 4; i++) phone.tap("right");
		// After four taps right, ShopItem2 is not built; one tap left builds it again.
		assertNull(phone.find("ShopItem2"));
		phone.tap("left");
		assertNotNull(phone.find("ShopItem2"));

		phone.tap("buttonEgg");
		// 1 - 1 = 0 gold, so the second tap is refused and the inventory size stays the same.
		phone.tap(CARD1_GOLD, BUY_Y); // agent egg, 1 gold
		assertEquals(0, app().data.gold);
		assertTrue(((AgentC) app().inven.get(app().inven.size() - 1)).isEgg);
		int items = app().inven.size();
		phone.tap(CARD1_GOLD, BUY_Y);
		assertEquals("Sorry, you don't have enough gold to do this transaction.", text("msgTxt"));
		assertEquals(items, app().inven.size());
		closeMessages();

		phone.tap("buttonRoom");
		// 148 - 100 = 48 silver and totRoom becomes 4; the second buy at 48 silver is refused.
		phone.tap(CARD1_SILVER, BUY_Y); // garden, 100 silver
		assertEquals(48, app().data.silver);
		assertEquals(4, app().data.totRoom);
		assertEquals("New room is added:\nGarden", text("msgTxt"));
		closeMessages();
		phone.tap(CARD1_SILVER, BUY_Y);
		assertEquals("Sorry, you don't have enough silver to do this transaction.", text("msgTxt"));
		assertEquals(48, app().data.silver);
		assertEquals(4, app().data.totRoom);
		closeMessages();

		phone.back(); // closes the lab
		// Two right-arrow taps reach curRoom 3, the new garden with room id 4; each tap waits for
		// gameState 3 first.
		for (int room = 2; room <= 3; room++) {
			phone.tap("rightarrow");
			final int r = room;
			phone.waitUntil(() -> app().gameState == 3 && app().data.curRoom == r, 20);
		}
		assertEquals(4, Phone.currentRoom().id);
	}

	@Test
	public void sellListTotalsTheDraggedItemsGivesThemBackOnClearAndPaysOnConfirmedSend() throws Exception {
		launchLater(save(10, 0, true, true, "2:1", "2:5"));
		phone.menu();
		phone.tap("buttonLab");
		phone.tap("buttonSell");
		phone.waitSeconds(0.5); // the inventory slides in
		assertNotNull(phone.find("inventorybox"));
		float[] list = phone.where("roomScroll");
		// Both drags take InvenItem_0: after the first, the remaining item is in slot 0.
		for (int i = 0; i < 2; i++) {
			float[] item = phone.where("InvenItem_0");
			phone.drag(item[0], item[1], list[0], list[1]);
		}
		assertEquals(":3", text("coinTotalTxt"));
		assertTrue(app().inven.isEmpty());

		float[] sold = phone.where("SellItem_0");
		float[] inven = phone.where("InventoryScroll");
		// Dragging SellItem_0 back drops the total from 3 to 2, so that item is worth 1 and
		// returns to the inventory.
		phone.drag(sold[0], sold[1], inven[0], inven[1]);
		assertEquals(":2", text("coinTotalTxt"));
		assertEquals(1, app().inven.size());

		// Clear returns the last item too, leaving both in the inventory and the total at 0.
		phone.tap("buttonClear");
		assertEquals(":0", text("coinTotalTxt"));
		assertEquals(2, app().inven.size());
		assertNull(phone.find("SellItem_0"));

		for (int i = 0; i < 2; i++) {
			float[] item = phone.where("InvenItem_0");
			phone.drag(item[0], item[1], list[0], list[1]);
		}
		// Send only asks; silver stays 10 until yes, then 10 + 3 = 13.
		phone.tap("buttonSend");
		assertEquals("Sell all for 3 coins?", text("msgTxt"));
		assertEquals(10, app().data.silver);
		phone.tap("msgYesBtn");
		assertEquals(13, app().data.silver);
		assertTrue(app().inven.isEmpty());
		assertNull(phone.find("SellItem_0"));
		assertEquals(":0", text("coinTotalTxt"));
	}

	@Test
	public void reportsPageThroughTheSpeciesShowingOnlyTheUnlockedOnes() throws Exception {
		launchLater(save(10, 0, true, true));
		phone.menu();
		phone.tap("buttonReport");
		// Two reports a page, page n holding reports 2n-1 and 2n; page 1 pairs the unlocked egg
		// with species 2, locked and blank, and has no back button.
		assertEquals("1/17", text("pageTxtL"));
		assertEquals("1. Agent egg", text("nameTxtL"));
		assertEquals("", text("nameTxtR")); // species 2 is locked
		assertNull(phone.find("statTxtR"));
		assertNull(phone.find("buttonBack"));
		// Nine taps reach page 10 (reports 19 and 20): the left is locked, and the right is the
		// unlocked hopper with its stats.
		for (int i = 0; i < 9; i++) phone.tap("buttonNext");
		assertEquals("10/17", text("pageTxtL"));
		assertEquals("", text("nameTxtL"));
		assertEquals("20. Small hopper", text("nameTxtR"));
		assertNotNull(phone.find("statTxtR"));
		phone.tap("buttonBack");
		assertEquals("9/17", text("pageTxtL"));
		for (int i = 0; i < 8; i++) phone.tap("buttonNext");
		assertEquals("17/17", text("pageTxtL"));
		assertNull(phone.find("buttonNext"));

		// an even count of reports: two a page, so 32 make 16 pages
		DataList.reports = Arrays.copyOf(DataList.reports, 32);
		phone.tap("buttonBack");
		assertEquals("16/16", text("pageTxtL"));
		assertNull(phone.find("buttonNext"));
	}

	@Test
	public void achievementListShowsWhichAreDoneAndOneUnlockedByBuyingPaysItsSilver() throws Exception {
		// allAchieved false leaves only the first achievement done, so medal 0 has the active
		// picture and medal 3 not.
		launchLater(save(100, 0, false, true));
		Texture done = app().pict.GetPicture("icons/medall_active.png");
		phone.menu();
		phone.tap("buttonAchievement");
		assertTrue(phone.texts().contains("4. Buy in the lab\n")); // row 3
		assertSame(done, picture("AchievementMedal0"));
		assertFalse(done == picture("AchievementMedal3"));

		phone.tap("buttonBack");
		phone.tap("buttonLab");
		// 100 - 2 + 5 = 103: calcium costs 2, and the buy-in-lab achievement it unlocks pays 5
		// after its message closes.
		phone.tap(CARD1_ONLY, BUY_Y); // calcium, 2 silver
		assertEquals("Congratulation, another achievement is unlocked.", text("msgTxt"));
		phone.tap("msgCloseBtn");
		assertEquals("You got 5 silver.", text("msgTxt"));
		assertEquals(103, app().data.silver);
		closeMessages();
		phone.tap("buttonBack");
		phone.tap("buttonAchievement");
		assertSame(done, picture("AchievementMedal3"));
	}

	@Test
	public void helpPagesPageForwardAndBackAndCloseAndTipsCloseOnATap() throws Exception {
		Phone.putSave(save(10, 0, true, true));
		launch();
		phone.tap("buttonClose"); // the buy-full offer
		assertNotNull(phone.find("TipsPage"));
		phone.tap(480, 360);
		assertNull(phone.find("TipsPage"));

		phone.tap("help");
		assertNotNull(phone.find("page"));
		assertNull(phone.find("buttonBack"));
		// Eight taps reach the last page, where next is gone; one back shows both buttons.
		for (int i = 0; i < 8; i++) phone.tap("buttonNext");
		assertNull(phone.find("buttonNext"));
		phone.tap("buttonBack");
		assertNotNull(phone.find("buttonNext"));
		assertNotNull(phone.find("buttonBack"));
		phone.tap("buttonClose");
		assertNull(phone.find("page"));
		assertFalse(app().menu.shown());
	}

	/**
	 * SoundManager's private mMusic, which may be null when the game launches muted.
	 */
	static Music music() throws Exception {
		Field f = SoundManager.class.getDeclaredField("mMusic");
		f.setAccessible(true);
		return (Music) f.get(app().sound);
	}

	@Test
	public void soundToggleSilencesAndRestoresMusicChangesItsIconAndIsSavedAndLoaded() throws Exception {
		launchLater(save(10, 0, true, true));
		assertTrue(music().isPlaying());
		phone.menu();
		assertSame(app().pict.GetPicture("icons/soundon_icon.png"), picture("buttonSound"));
		phone.tap("buttonSound");
		assertFalse(music().isPlaying());
		assertSame(app().pict.GetPicture("icons/soundoff_icon.png"), picture("buttonSound"));
		phone.close();
		assertTrue(phone.save().endsWith("\n1"));

		phone = new Phone().launch();
		assertFalse(app().sound.useSound);
		assertTrue(music() == null || !music().isPlaying());
		phone.tap("buttonClose");
		phone.tap("tipBG");
		phone.menu();
		assertSame(app().pict.GetPicture("icons/soundoff_icon.png"), picture("buttonSound"));
		phone.tap("buttonSound");
		// Polled for up to 10 seconds; the lambda rethrows unchecked because music() declares a
		// checked exception.
		phone.waitUntil(() -> {
			try {
				return music() != null && music().isPlaying();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}, 10);
		assertSame(app().pict.GetPicture("icons/soundon_icon.png"), picture("buttonSound"));
	}
}
