/*
 * Exercises BillingManager between a scripted BillingClient store and the recording Engine.
 * Purchase JSON is signed with RSA keys generated for the class, and the base64 public key is
 * handed to the engine as its licensing key. Launching the activity runs the engine's create hook,
 * which calls BillingManager.Init. Each test then drives store answers and reads back the engine
 * calls recorded under "BillingManager.*", the details queries seen in the "PlayBilling" log, and
 * the tokens the store saw acknowledged or consumed. Every test runs after freshProcess has reset
 * all shared statics.
 */
package com.garnolia.brainlib.metagame_android;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.Purchase;
import com.garnolia.brainlib.core_android.BrainlibActivityFree;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import engine.Engine;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    /**
     * One pair signs the purchases that must verify. otherKey signs the ones that must fail
     * against it.
     */
    private static final KeyPair key = newKey();
    private static final KeyPair otherKey = newKey();

    @Before
    public void freshProcess() {
        // Methods share statics: each starts like a new process, with its own manager and store.
        ReflectionHelpers.setStaticField(BillingManager.class, "instance", null);
        // Clears the recorded calls and puts the engine's answers back: no in-app ids and an empty
        // licensing key.
        Engine.reset();
        BillingClient.resetStore();
    }

    @Test
    public void engineSellsAProductThroughBillingManager() throws Exception {
        // These are what the engine returns when BillingManager asks for its product ids and
        // licensing key during Init.
        Engine.inAppIdentifiers = new String[] {"remove_ads"};
        Engine.licensingPublicKey = publicKey(key);
        BillingClient.addProduct("remove_ads", "$1.99");
        Robolectric.buildActivity(BrainlibActivityFree.class).setup();

        // Exactly one CheckForRefunds reached the engine from the launch's initial load.
        assertEquals(1, args("CheckForRefunds").size());
        assertTrue(BillingManager.DoesProductExist("remove_ads"));
        assertEquals("$1.99", BillingManager.GetPriceString("remove_ads"));

        BillingManager.InitiateInAppPurchaseFlow("remove_ads");
        idle();
        // The flow ends with USER_CANCELED here. The failure reaches the engine as a single
        // HandleFailedPurchaseCallbacks call with that code, once the main looper has run what was
        // posted.
        assertEquals(asList(asList(BillingResponseCode.USER_CANCELED)), args("HandleFailedPurchaseCallbacks"));

        Purchase bought = purchase(key, "{\"productId\":\"remove_ads\",\"purchaseToken\":\"t1\",\"purchaseState\":1}");
        // Registered as owned as well as delivered, so a later owned-purchase query would also
        // find it.
        BillingClient.addOwnedPurchase(bought);
        BillingClient.deliverPurchasesUpdate(BillingResponseCode.OK, asList(bought));
        idle();
        // The inner list is (product id, result), where BillingResponseCode.OK is 0.
        assertEquals(asList(asList("remove_ads", BillingResponseCode.OK)), args("ProcessProductPurchase"));
        // The purchase carried no acknowledged flag, so the manager acknowledged its token.
        assertEquals(asList("t1"), BillingClient.acknowledgedTokens());
    }

    @Test
    public void initLoadsTheEngineIdsOnceAndAMissReloads() {
        Engine.inAppIdentifiers = new String[] {"remove_ads", "hints"};
        BillingClient.addProduct("remove_ads", "$1.99");
        Robolectric.buildActivity(BrainlibActivityFree.class).setup();
        // The launch made one details query, covering both ids.
        assertEquals(1, detailQueries());
        assertEquals(1, args("CheckForRefunds").size());

        // A second Init starts no new client, connection or receiver.
        BillingManager.Init();
        idle();
        assertEquals(1, args("CheckForRefunds").size());
        // Still a single registered receiver, so the second Init registered no new one.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());

        // The store doesn't sell "hints": no price, and the miss reloads details and owned purchases.
        assertEquals("", BillingManager.GetPriceString("hints"));
        // The reload does not run inside the lookup: right after the miss the count is unchanged.
        assertEquals(1, detailQueries());
        assertFalse(BillingManager.DoesProductExist("hints"));
        idle();
        // The two misses above add up to one further details query after idling, not two. An
        // owned-purchase reload comes with it, shown by the second CheckForRefunds.
        assertEquals(2, detailQueries());
        assertEquals(2, args("CheckForRefunds").size());
    }

    @Test
    public void connectivityRetriesTheLoadOnlyUntilItLoadsAndOnlyUntilDestroy() {
        Engine.inAppIdentifiers = new String[] {"remove_ads"};
        BillingClient.addProduct("remove_ads", "$1.99");
        // Only created, not started. Creation still runs Init through the engine's create hook,
        // and the test relies on the first load not having answered yet when the broadcast below
        // arrives.
        ActivityController<BrainlibActivityFree> controller = Robolectric.buildActivity(BrainlibActivityFree.class).create();
        Application app = RuntimeEnvironment.getApplication();
        Intent change = new Intent("android.net.conn.CONNECTIVITY_CHANGE");

        app.sendBroadcast(change); // before the first load has answered
        idle();
        // Nothing had loaded yet, so the broadcast started a second details query, and the product
        // is known once the looper has run.
        assertEquals(2, detailQueries());
        assertTrue(BillingManager.DoesProductExist("remove_ads"));

        app.sendBroadcast(change); // loaded: no retry
        idle();
        assertEquals(2, detailQueries());

        assertTrue(shadowOf(app).hasReceiverForIntent(change));
        controller.start().resume().pause().stop().destroy();
        // The connectivity receiver stays registered through start, resume, pause and stop, and
        // only destroy removes it.
        assertFalse(shadowOf(app).hasReceiverForIntent(change));
    }

    @Test
    public void purchaseUpdatesCountOnlyWithAValidSignature() throws Exception {
        Engine.licensingPublicKey = publicKey(key);
        Robolectric.buildActivity(BrainlibActivityFree.class).setup();
        // A purchase listing two product ids yields one ProcessProductPurchase per id, in the
        // listed order.
        Purchase two = purchase(key, "{\"productIds\":[\"coins\",\"gems\"],\"purchaseToken\":\"ta\",\"purchaseState\":1}");
        Purchase acked = purchase(key, "{\"productId\":\"b\",\"purchaseToken\":\"tb\",\"purchaseState\":1,\"acknowledged\":true}");
        Purchase pending = purchase(key, "{\"productId\":\"c\",\"purchaseToken\":\"tc\",\"purchaseState\":2}");
        Purchase forged = purchase(otherKey, "{\"productId\":\"d\",\"purchaseToken\":\"td\",\"purchaseState\":1}");
        for (Purchase p : asList(two, acked, pending, forged)) BillingClient.addOwnedPurchase(p);

        BillingClient.deliverPurchasesUpdate(BillingResponseCode.OK, asList(two, acked, pending, forged));
        idle();
        // Calls follow the update's order, and each product is given 0 (OK). The exceptions are d,
        // whose signature came from otherKey and fails verification, giving DEVELOPER_ERROR, and
        // c, which still reaches the engine here despite its state 2.
        assertEquals(asList(asList("coins", 0), asList("gems", 0), asList("b", 0), asList("c", 0),
                asList("d", BillingResponseCode.DEVELOPER_ERROR)), args("ProcessProductPurchase"));
        // Only ta is acknowledged: b is already acknowledged, c is in state 2, and d failed
        // verification.
        assertEquals(asList("ta"), BillingClient.acknowledgedTokens());

        // Engine.reset() also takes the key away: without it no purchase counts.
        Engine.reset();
        BillingClient.deliverPurchasesUpdate(BillingResponseCode.OK, asList(pending));
        idle();
        // With the key now empty, even c, signed with the right key, gets DEVELOPER_ERROR. The
        // reset also cleared the earlier calls, which is why this list holds only one entry.
        assertEquals(asList(asList("c", BillingResponseCode.DEVELOPER_ERROR)), args("ProcessProductPurchase"));
    }

    @Test
    public void onlyPurchasedVerifiedOwnedPurchasesCountAndClearConsumesThem() throws Exception {
        Engine.licensingPublicKey = publicKey(key);
        // Added before the launch, so the owned-purchase query made during Init already finds
        // them.
        BillingClient.addOwnedPurchase(purchase(key, "{\"productId\":\"a\",\"purchaseToken\":\"ta\",\"purchaseState\":1}"));
        BillingClient.addOwnedPurchase(purchase(key, "{\"productId\":\"b\",\"purchaseToken\":\"tb\",\"purchaseState\":2}"));
        BillingClient.addOwnedPurchase(purchase(otherKey, "{\"productId\":\"c\",\"purchaseToken\":\"tc\",\"purchaseState\":1}"));
        Robolectric.buildActivity(BrainlibActivityFree.class).setup();

        // Only a counts: b is in state 2, and c does not verify against key.
        assertArrayEquals(new String[] {"a"}, BillingManager.GetPurchasedProducts());
        assertTrue(BillingManager.IsPurchased("a"));
        assertFalse(BillingManager.IsPurchased("b"));
        assertFalse(BillingManager.IsPurchased("c"));

        BillingManager.ClearPurchases();
        idle();
        // ClearPurchases consumed the token of the one counted purchase and no other.
        assertEquals(asList("ta"), BillingClient.consumedTokens());
    }

    @Test
    public void securityVerifiesWithTheKeyAndRejectsEmptyPartsAndUnreadableKeys() throws Exception {
        String data = "{\"productId\":\"a\"}";
        String signature = purchase(key, data).getSignature();
        // verifyPurchase takes the base64 X.509 public key, the exact signed text and the base64
        // signature. Any change to the text, such as an added trailing space, fails verification.
        assertTrue(Security.verifyPurchase(publicKey(key), data, signature));
        assertFalse(Security.verifyPurchase(publicKey(otherKey), data, signature));
        assertFalse(Security.verifyPurchase(publicKey(key), data + " ", signature));
        // An empty key, empty data or empty signature gives false rather than an exception.
        assertFalse(Security.verifyPurchase("", data, signature));
        assertFalse(Security.verifyPurchase(publicKey(key), "", signature));
        assertFalse(Security.verifyPurchase(publicKey(key), data, ""));
        // A non-empty key that does not parse as a key throws IOException instead of returning
        // false.
        assertThrows(java.io.IOException.class, () -> Security.verifyPurchase("bm90IGEga2V5", data, signature));
    }

    /**
     * A 2048-bit RSA pair. Checked exceptions become AssertionError so the method can initialise
     * the static fields above.
     */
    private static KeyPair newKey() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String publicKey(KeyPair pair) {
        // The base64 of the X.509 encoding, the form verifyPurchase and the licensing key take.
        return Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
    }

    /**
     * Signs the JSON with SHA1withRSA and wraps it with its base64 signature, so key-signed
     * purchases verify and otherKey-signed ones do not.
     */
    private static Purchase purchase(KeyPair signer, String json) throws Exception {
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(signer.getPrivate());
        signature.update(json.getBytes());
        return new Purchase(json, Base64.getEncoder().encodeToString(signature.sign()));
    }

    /**
     * The argument lists of every engine call recorded as BillingManager.<name>, oldest first.
     */
    private static List<List<Object>> args(String name) {
        List<List<Object>> found = new ArrayList<>();
        for (Engine.Call call : Engine.calls("BillingManager." + name)) found.add(call.args);
        return found;
    }

    private static long detailQueries() {
        // Each details query is counted by its log line under the PlayBilling tag.
        return ShadowLog.getLogsForTag("PlayBilling").stream().filter(l -> l.msg.startsWith("queryProductDetailsAsync")).count();
    }

    private static void idle() {
        // Runs everything already posted to the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
