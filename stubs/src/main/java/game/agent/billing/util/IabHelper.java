package game.agent.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the in-app billing helper (no store is reached here, and nothing is ever paid).
 * Setup succeeds; the inventory holds what the store holds as owned, which is nothing; a purchase
 * flow ends unpaid, with the user-canceled failure. Only test code puts a purchase in the store
 * (as if the player had paid); then a flow for it succeeds and consuming it takes it out. As with
 * the real helper, every result reaches its listener later, on the main thread.
 */
public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	/** What the store holds as bought and not consumed. Nothing here pays, so it stays empty. */
	public static final Inventory store = new Inventory();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean debugLogging = false;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context context, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
		debugLogging = enable;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		later(new Runnable() {
			public void run() {
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		});
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		later(new Runnable() {
			public void run() {
				Inventory inv = new Inventory();
				synchronized (store) {
					inv.purchases.putAll(store.purchases);
				}
				listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inv);
			}
		});
	}

	public void launchPurchaseFlow(Activity act, final String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener, String extraData) {
		later(new Runnable() {
			public void run() {
				Purchase bought;
				synchronized (store) {
					bought = store.getPurchase(sku);
				}
				if (bought != null)
					listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), bought);
				else
					listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Not paid"), null);
			}
		});
	}

	/** The flow ends without another Activity here, so no result is ever this helper's. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		later(new Runnable() {
			public void run() {
				Purchase owned;
				synchronized (store) {
					owned = store.purchases.remove(purchase.getSku());
				}
				if (owned != null)
					listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
				else
					listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned"));
			}
		});
	}

	/** Ends the helper: results still on their way reach no listener. */
	public void dispose() {
		handler.removeCallbacksAndMessages(null);
	}

	private void later(Runnable result) {
		if (debugLogging) Log.d("IabHelper", "request queued");
		handler.post(result);
	}
}
