package game.agent.billing.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import game.agentc.GameTest;
import game.agentc.MenuJobsTest;
import game.agentc.common.App;

import org.junit.After;
import org.junit.Test;

import phone.Phone;

/**
 * Buying gold from the lab's gold tab through the store. Lives in the store's package because only
 * test code may mark a product as bought (the store's map is package-private).
 */
public class BuyGoldTest extends GameTest {
	@After
	public void emptyStore() {
		IabHelper.store.purchases.clear();
	}

	@Test
	public void goldTabPurchaseUnpaidShowsTheStoreMessageBoughtIsConsumedAndCreditedAlsoFromAnEarlierRun() throws Exception {
		Phone.putSave(MenuJobsTest.save(10, 0, true, true));
		launch();
		phone.tap("buttonClose");
		phone.tap("tipBG");
		phone.menu();
		phone.tap("buttonLab");
		phone.tap("buttonGold");
		phone.tap(291, 519); // 50 gold: the stand-in store answers unpaid
		phone.waitUntil(() -> text("msgTxt") != null, 10);
		assertEquals("The transaction is cancelled.\nThank you.", text("msgTxt"));
		assertEquals(0, App.GetInstance().data.gold);
		phone.tap("msgCloseBtn");

		IabHelper.store.purchases.put("coin_002", new Purchase("coin_002"));
		phone.tap(511, 519); // 150 gold, paid
		phone.waitUntil(() -> text("msgTxt") != null, 10);
		assertEquals("We appreciate your help.\nYou are awarded: 150 gold.\nThank you very much.", text("msgTxt"));
		assertEquals(150, App.GetInstance().data.gold);
		assertTrue(IabHelper.store.purchases.isEmpty());
		phone.tap("msgCloseBtn");

		// paid, but the store fails to consume it: no gold, and the next purchase is still started
		IabHelper.store.purchases.put("coin_002", new Purchase("coin_002") {
			@Override
			public String getSku() {
				return "coin_002, taken back by the store";
			}
		});
		phone.tap(511, 519);
		phone.waitSeconds(0.5);
		IabHelper.store.purchases.clear();
		phone.tap(291, 519);
		phone.waitUntil(() -> text("msgTxt") != null, 10);
		assertEquals("The transaction is cancelled.\nThank you.", text("msgTxt"));
		assertEquals(150, App.GetInstance().data.gold);
		phone.close();

		IabHelper.store.purchases.put("coin_001", new Purchase("coin_001")); // bought, then the app was left
		phone = new Phone().launch();
		phone.waitUntil(() -> App.GetInstance().data.gold == 200, 10);
		assertTrue(phone.texts().contains("You are awarded: 50 gold."));
		assertTrue(IabHelper.store.purchases.isEmpty());
	}
}
