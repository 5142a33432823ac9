package game.agent.billing.util;

/**
 * Part of the stand-in for the in-app billing helper: a product bought and not yet consumed.
 */
public class Purchase {
	private final String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}

	@Override
	public String toString() {
		return "Purchase: " + sku;
	}
}
