package game.agent.billing.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the stand-in for the in-app billing helper: the products owned, by SKU.
 */
public class Inventory {
	final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
