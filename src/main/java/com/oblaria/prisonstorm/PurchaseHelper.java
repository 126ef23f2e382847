/*
 * Buys and consumes coin SKUs through the store's billing service. createBilling binds to the
 * service, and on connection every owned purchase whose SKU is in coinSkus is consumed and
 * reported. callBilling launches a buy intent, and activity results with request code 10001 go to
 * handleActivityResult, which consumes the bought item. Each outcome reaches the game through
 * tellGame, so coinSkus must be filled before the connection arrives.
 */
package com.oblaria.prisonstorm;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * Coin purchases through the store's in-app billing service (version 3). The game is told each
 * outcome with PurchaseSuccessFromAndroid or PurchaseFailedFromAndroid and the SKU.
 */
public class PurchaseHelper {
	private static final int REQUEST_CODE = 10001;
	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE = "inapp";

	/**
	 * Only purchases whose productId is in this array are consumed at connection; the empty
	 * default matches none.
	 */
	public String[] coinSkus = new String[0];

	private final MainActivity activity;
	private IInAppBillingService service;
	private boolean bound;
	/**
	 * callBilling keeps this so that a cancelled or failed result, which may carry no purchase
	 * data, can still name the SKU to the game. A second callBilling before the result overwrites
	 * it.
	 */
	private String pendingSku;

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			service = IInAppBillingService.Stub.asInterface(binder);
			if (service == null) {
				LogUtils.out("billing unavailable");
			} else {
				consumeOwnedCoins();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			service = null;
		}
	};

	public PurchaseHelper(MainActivity activity) {
		this.activity = activity;
	}

	public void createBilling() {
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		bound = activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		if (!bound) {
			LogUtils.out("billing unavailable");
		}
	}

	/** Coins bought earlier whose delivery was cut off are consumed and delivered now. */
	private void consumeOwnedCoins() {
		try {
			Bundle owned = service.getPurchases(API_VERSION, activity.getPackageName(), ITEM_TYPE, null);
			List<String> purchases = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			// A non-zero response code or a missing list ends the scan without telling the game
			// anything.
			if (owned.getInt("RESPONSE_CODE") != 0 || purchases == null) {
				return;
			}
			// The loop sits inside the try, so a JSON or remote error on one item skips all the
			// items after it.
			for (String data : purchases) {
				JSONObject purchase = new JSONObject(data);
				if (Arrays.asList(coinSkus).contains(purchase.getString("productId"))) {
					consume(purchase);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void consume(JSONObject purchase) throws Exception {
		String sku = purchase.getString("productId");
		int response = service.consumePurchase(API_VERSION, activity.getPackageName(), purchase.getString("purchaseToken"));
		// A response of 0 means consumed; the game hears success or failure for this SKU either
		// way.
		tellGame(sku, response == 0);
	}

	public void callBilling(String sku) {
		pendingSku = sku;
		try {
			if (service != null) {
				Bundle buy = service.getBuyIntent(API_VERSION, activity.getPackageName(), sku, ITEM_TYPE, sku);
				PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
				if (buy.getInt("RESPONSE_CODE") == 0 && buyIntent != null) {
					activity.startIntentSenderForResult(buyIntent.getIntentSender(), REQUEST_CODE, new Intent(), 0, 0, 0);
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when there is no service, the response is not 0, the intent is missing, or any
		// call throws.
		tellGame(sku, false);
	}

	/** False for another request code; for this helper's own, consumes a bought coin or reports failure. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE) {
			return false;
		}
		try {
			String purchase = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
			// RESPONSE_CODE defaults to 0 when the extra is absent, so what decides is RESULT_OK
			// together with purchase data.
			if (purchase != null && resultCode == Activity.RESULT_OK && data.getIntExtra("RESPONSE_CODE", 0) == 0) {
				consume(new JSONObject(purchase));
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		tellGame(pendingSku, false);
		return true;
	}

	private void tellGame(String sku, boolean success) {
		UnityPlayer.UnitySendMessage("Platform", success ? "PurchaseSuccessFromAndroid" : "PurchaseFailedFromAndroid", sku);
	}

	public void onDestroy() {
		if (bound) {
			activity.unbindService(connection);
			bound = false;
		}
	}
}
