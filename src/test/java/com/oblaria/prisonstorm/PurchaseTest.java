/*
 * Robolectric tests of coin purchases through MainActivity. With no billing service to bind, a
 * purchase fails at once. With Store bound as the store's service, owned coins are consumed on
 * connection and bought coins on the activity result. Outcomes are read from the Unity log and
 * from the tokens that Store records.
 */
package com.oblaria.prisonstorm;

import static com.oblaria.prisonstorm.MainActivityTest.logged;
import static com.oblaria.prisonstorm.MainActivityTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	/** A store that sells: it hands out buy intents, owns coin_2 and gems left unconsumed, and records consumed tokens. */
	static class Store extends IInAppBillingService.Stub {
		/**
		 * Tokens in the order consumePurchase received them.
		 */
		final List<String> consumed = new ArrayList<>();

		@Override
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
			Bundle buy = new Bundle();
			// Every buy intent succeeds; the PendingIntent only has to exist, since the test hands
			// the purchase result in directly.
			buy.putInt("RESPONSE_CODE", 0);
			buy.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
					new Intent("buy"), PendingIntent.FLAG_IMMUTABLE));
			return buy;
		}

		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
			Bundle owned = new Bundle();
			owned.putInt("RESPONSE_CODE", 0);
			// coin_2 is in the coin list and gems is not, so only t2 should be consumed at
			// connection.
			owned.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(List.of(
					"{\"productId\":\"coin_2\",\"purchaseToken\":\"t2\"}", "{\"productId\":\"gems\",\"purchaseToken\":\"tg\"}")));
			return owned;
		}

		@Override
		public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
			consumed.add(purchaseToken);
			return 0;
		}
	}

	@Test
	public void withNoStoreAPurchaseFails() {
		MainActivity activity = MainActivityTest.start();
		// The SKUs come as one #-joined string. No service is registered for the bind intent, so
		// no billing interface is obtained and the purchase must fail.
		activity.internalCreateBilling("coin_1#coin_2");
		run(0);
		activity.internalBilling("coin_1");
		run(0);
		assertEquals(List.of("Platform.PurchaseFailedFromAndroid(coin_1)"), logged("Unity"));
	}

	@Test
	public void aStoreThatSellsDeliversOwnedAndBoughtCoins() {
		Store store = new Store();
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		// Binding the store's intent now yields Store, whose own binder asInterface turns into the
		// interface directly.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				bind, new ComponentName("com.android.vending", "Billing"), store);
		MainActivity activity = MainActivityTest.start();
		activity.internalCreateBilling("coin_1#coin_2");
		run(0);
		assertEquals(List.of("t2"), store.consumed);
		activity.internalBilling("coin_1");
		run(0);
		// The request code is taken from the intent sender that was launched.
		int requestCode = shadowOf(activity).getLastIntentSenderRequest().requestCode;
		Intent bought = new Intent().putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"coin_1\",\"purchaseToken\":\"t1\"}");
		// A good result consumes t1 and reports success. A cancelled one without data reports
		// failure for the pending SKU coin_1. One with another request code is ignored, so t1 is
		// not consumed twice.
		activity.onActivityResult(requestCode, Activity.RESULT_OK, bought);
		activity.onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
		activity.onActivityResult(requestCode + 1, Activity.RESULT_OK, bought);
		assertEquals(List.of("t2", "t1"), store.consumed);
		assertEquals(List.of("Platform.PurchaseSuccessFromAndroid(coin_2)", "Platform.PurchaseSuccessFromAndroid(coin_1)",
				"Platform.PurchaseFailedFromAndroid(coin_1)"), logged("Unity"));
	}
}
