package game.agent.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import game.agent.billing.util.IabHelper;
import game.agent.billing.util.IabResult;
import game.agent.billing.util.Inventory;
import game.agent.billing.util.Purchase;
import game.agentc.ProjectAgentC;
import game.agentc.common.App;

/**
 * Activity that hosts the libGDX game and owns ads, analytics and in-app billing.
 * AndroidActionBridge calls back into it.
 */
public class main extends AndroidApplication{
	protected RelativeLayout layout;
	protected RelativeLayout.LayoutParams adParams;
	protected boolean adLoaded = false; 
	private InterstitialAd mInterstitial; 
	public static final int SHOW_ADS = 1;
	public static final int HIDE_ADS = 0;
	protected String PUBLISHER_ID = "YOUR_PUBLISHER_ID";
	protected String TEST_DEVICE_ID = "YOUR_TEST_DEVICE_ID";
	protected String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	//IN APP BILLING
	private IabHelper mHelper;
	/**
	 * Static, so it outlives activity recreation. Appending keys that are already present replaces
	 * their values rather than adding duplicates.
	 */
	public static SparseArray<String> credits = new SparseArray<String>();
	private static final int RC_REQUEST = 10001;
	public static String TAG = "IN APP";
	/**
	 * -1 means no purchase is in progress.
	 */
	protected int curItem = -1;
	
	//GOOGLE ANALYTIC
	private static final String PROPERTY_ID = "YOUR_ANALYTICS_PROPERTY_ID";
	public static int GENERAL_TRACKER = 0;
	private Tracker tracker; 

	
	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layout = new RelativeLayout(this);
		//show fullscreen
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		//inject the game
		ProjectAgentC game = new ProjectAgentC();
		// The bridge must be set before the game starts, because the game reaches the platform
		// only through it.
		App.GetInstance().bridge = new AndroidActionBridge(this);
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.useWakelock = true;
		cfg.useGL20 = false;
		
		//inject the game
		initialize(game, cfg);
		
		// setContentView at the end of onCreate replaces the view that initialize set, so this
		// view inside layout is the one shown.
		layout.addView(initializeForView(game,cfg));
		
		//Setup ADS
		SetUpAds();
		//set google analytic
		SetGoogleAnalytic();
		//setcredit
		SetCredit();
		
		//do inApp Billing
		CreateInAppBillingService();
		
		setContentView(layout);
	}
	
	private void SetUpAds() {
		mInterstitial = new InterstitialAd(this);
		mInterstitial.setAdUnitId(AD_UNIT_ID);
        AdListener listener = new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Stays empty for error codes not listed below.
                String message = "";

                switch (errorCode) {
                // Something happened internally; for instance, an invalid response was received from the ad server.
                case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                    message = "Internal error";
                    break;
                    // The ad request was invalid; for instance, the ad unit ID was incorrect.
                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                        message = "Invalid request";
                        break;
                        // The ad request was unsuccessful due to network connectivity.
                        case AdRequest.ERROR_CODE_NETWORK_ERROR:
                            message = "Network Error";
                            break;
                            // The ad request was successful, but no ad was returned due to lack of ad inventory.
                            case AdRequest.ERROR_CODE_NO_FILL:
                                message = "No fill";
                                break;
                }

                Log.i("Admob", message);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                mInterstitial.loadAd(new AdRequest.Builder().build());
            }
        };
        mInterstitial.setAdListener(listener);
        mInterstitial.loadAd(new AdRequest.Builder().build());
        ShowAds(false);
	}
	
	private void SetGoogleAnalytic() {
		createTracker();
		tracker.setScreenName("Main Play");
		tracker.send(new HitBuilders.AppViewBuilder().build());
	}
	
	protected void createTracker() {
		tracker =  GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID);
	}
	
	/**
	 * Keys are the ids the game passes to doBuyCredit. Values are store SKUs. Keys must stay above
	 * 0, because GetCreditItem uses 0 for "not found".
	 */
	protected void SetCredit() {
		credits.append(1 , "coin_001");
		credits.append(2 , "coin_002");
		credits.append(3 , "coin_003");
		credits.append(4 , "coin_005");
	}
	
	/**
	 * Reverse lookup by linear scan: "coin_003" gives 3, and an unknown SKU gives 0.
	 */
	protected int GetCreditItem(String id) {
		int sku = 0;
		for(int i=0;i<credits.size();i++){
			if(id.compareTo(credits.valueAt(i))==0){
				sku=credits.keyAt(i);
				break;
			}
		}
		return sku;
	}
	
	/**
	 * Shows the interstitial when asked to (val true) and one is already loaded.
	 */
	public void ShowAds(boolean val) {
		if(val && mInterstitial.isLoaded())
			mInterstitial.show();
	}
	
	private void CreateInAppBillingService() {
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

		// some developmental information for google billing
		mHelper = new IabHelper(this, base64EncodedPublicKey);
		mHelper.enableDebugLogging(true);
				
		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			// Runs asynchronously after setup. If setup fails, no inventory query runs, so coins
			// owned from earlier sessions are not consumed during this run.
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");

				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					Log.d(TAG, "Problem setting up in-app billing: " + result);
					return;
				}
						
				// Hooray, IAB is fully set up. Now, let's get an inventory of stuff we own.
				if (mHelper != null) {
					Log.d(TAG, "Setup successful. Querying inventory.");
					queryWhenReady.run();
				}
			}
		});

	}
	
	// Owned coins are credited through the game's data and messages, so the inventory is queried
	// only once the game has loaded and shows its room; until then the check waits a frame.
	private final Runnable queryWhenReady = new Runnable() {
		public void run() {
			if (App.GetInstance().gameState < 3) {
				Gdx.app.postRunnable(new Runnable() { public void run() { runOnUiThread(queryWhenReady); } });
			} else if (mHelper != null) mHelper.queryInventoryAsync(mGotInventoryListener);
		}
	};
	
	public void StartBilling(int item) {
		// Only one purchase may be in flight at a time. curItem goes back to -1 after a failed
		// purchase or once the consumption has finished.
		if (curItem==-1){
			curItem = item;
			mHelper.launchPurchaseFlow(this,credits.get(item), RC_REQUEST, mPurchaseFinishedListener, "");
		}
		else {
			// a purchase is already in progress
			App.GetInstance().face.DisplayMessage((byte) 21);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results of the flow started with RC_REQUEST arrive here. The helper sees them first, and
		// only results it does not handle reach the superclass.
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
			
			// Pass on the activity result to the helper for handling
			if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
	            // not handled, so handle it ourselves
	            super.onActivityResult(requestCode, resultCode, data);
			}
			else {
	            Log.d(TAG, "onActivityResult handled by IABUtil.");
			}
		
	}
	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
			// if we were disposed of in the meantime, quit.
			if (mHelper == null) return;

			if (result.isSuccess()) {
			    // successfully consumed, so we apply the effects of the item in our
			    // game world's logic
	            String id = purchase.getSku().trim();
	            // The credit key also serves as the amount donated: "coin_002" gives 2, and an SKU
	            // not in credits gives 0.
	            curItem = GetCreditItem(id);
	            Log.d(TAG,"Eat purchase " + id + " "+curItem);
	            if (curItem>=0) {
	            	int money = curItem;
	            	Log.i(TAG,"Billing State "+money+"<->"+curItem);
	            	//Write to data the money we just purchased.
	            	App.GetInstance().data.DonateCredit(money);
	            }
	            // Clears the in-flight flag so StartBilling accepts a new purchase.
	            curItem = -1;
			}
			else {
	           Log.i(TAG,"Error while consuming: " + result);
	           curItem = -1;
			}
			Log.d(TAG, "End consumption flow.");
		}
    };
	
    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
    	public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;
            // Is it a failure?
            if (result.isFailure()) {
                Log.d(TAG, "Failed to query inventory: " + result);
                return;
            }

            Log.d(TAG, "Query inventory was successful.");
            // consume the first owned coin purchase found
            for (int i=0;i<credits.size();i++){
            		// Consumes only the first owned SKU in key order, then returns. Any other
            		// owned SKUs are not consumed in this pass.
            		String id = credits.valueAt(i);
                    Purchase payload = inventory.getPurchase(id);
                    if (payload != null) {
                    	Log.d(TAG, "We have coins. Consuming it.");
                    	// Coins still owned from an unfinished earlier purchase are credited
                    	// through the same consume listener.
                    	mHelper.consumeAsync(inventory.getPurchase(id), mConsumeFinishedListener);
                    	return;
                	}
            }
        }
    };
    
    // Called when a purchase flow finishes
  	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
  		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
  			Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
  			if (mHelper == null) return;
  			int response = result.getResponse();
  			if (result.isFailure()) {
  				// The flag is cleared first so the player can retry after any failure. Codes
  				// without their own message show 20.
  				curItem = -1;
  				// user canceled
  				if (response == 1)
  					App.GetInstance().face.DisplayMessage((byte) 11);
  				// billing unavailable
  				else if (response == 3)
  					App.GetInstance().face.DisplayMessage((byte) 20);
  				// developer error
  				else if (response == 5)
  					App.GetInstance().face.DisplayMessage((byte) 17);
  				// error
  				else if (response == 6)
  					App.GetInstance().face.DisplayMessage((byte) 16);
  				// item unavailable
  				else if (response == 4)
  					App.GetInstance().face.DisplayMessage((byte) 18);
  				else {
  					App.GetInstance().face.DisplayMessage((byte) 20);
  				}
  			}
  			else {
  				// Credit is granted only after consumption succeeds, and consuming also lets the
  				// same SKU be bought again.
  				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			}
			}
    };	
	
    
	@Override
	protected void onStart() {
	    super.onStart();
	}


	@Override
	protected void onStop() {
	    super.onStop();
	}
	    
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    if (mHelper != null) mHelper.dispose();
	    mHelper = null;
	}
    /**
     * Opens the URL with ACTION_VIEW. buyFull uses it for the store page.
     */
    public void openLink(String url){
  	    Intent browserIntent = new Intent("android.intent.action.VIEW",
  	           Uri.parse(url));
  	    startActivity(browserIntent);
    }

}
