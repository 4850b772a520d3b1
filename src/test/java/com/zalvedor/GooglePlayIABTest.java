/*
 * Exercises the in-app billing commands with an IabHelper set directly on the GooglePlayIABConnect
 * singleton. Products and owned purchases are first added to the helper. The commands that list,
 * buy and consume them are then sent, and their JSON replies are checked field by field. One test
 * reaches iab_init's private setup listener by reflection so it can drive the setup callback
 * itself.
 */
package com.zalvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvedor.command.GooglePlayIABInit;
import com.zalvedor.util.IabHelper;

import java.lang.reflect.Constructor;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayIABTest
{
    private static final String P1 = "{\"orderId\":\"o1\",\"productId\":\"gem\"}";
    private static final String P2 = "{\"orderId\":\"o2\",\"productId\":\"coin\"}";

    /** Behind the masked key: sets a billing helper as iab_init would. */
    private static IabHelper helper(MainActivity activity)
    {
        IabHelper helper = new IabHelper(activity, "");
        GooglePlayIABConnect.getInstance().setHelper(helper);
        return helper;
    }

    @Test
    public void initWithoutKeySendsNothing() throws Exception
    {
        TestGame.start();
        // Clearing the singleton's helper first means a null afterwards can only come from
        // iab_init leaving it unset.
        GooglePlayIABConnect.getInstance().setHelper(null);
        TestGame.send("{\"Command\":\"iab_init\"}");
        assertTrue(TestGame.responses("iab_init_response").isEmpty());
        assertTrue(TestGame.responses("iab_pending_products_response").isEmpty());
        assertEquals(null, GooglePlayIABConnect.getInstance().getHelper());
    }

    @Test
    public void productsAreListedAndAPurchaseIsNotPaid() throws Exception
    {
        IabHelper helper = helper(TestGame.start());
        helper.addProduct("{\"productId\":\"gem\",\"title\":\"Gem\",\"price\":\"0,99 €\",\"price_amount_micros\":\"990000\",\"price_currency_code\":\"EUR\"}");
        helper.addProduct("{\"productId\":\"coin\",\"title\":\"Coin\",\"price\":\"$12.50\",\"price_amount_micros\":\"12500000\",\"price_currency_code\":\"USD\"}");
        // The reply keeps the requested order and drops the id that no product matches: coin,
        // none, gem gives a list of two, coin then gem.
        TestGame.send("{\"Command\":\"iab_request_products\",\"Products\":[\"coin\",\"none\",\"gem\"]}");
        JSONObject r = TestGame.responses("iab_request_products_response").get(0);
        assertEquals(0, r.getInt("Type"));
        JSONArray list = r.getJSONArray("ProductList");
        assertEquals(2, list.length());
        assertEquals("coin", list.getJSONObject(0).getString("ProductId"));
        // PriceInCode is the micros amount divided by one million, written with six decimals:
        // 12500000 gives 12.500000 and 990000 gives 0.990000.
        assertEquals("12.500000", list.getJSONObject(0).getString("PriceInCode"));
        JSONObject gem = list.getJSONObject(1);
        assertEquals("Gem", gem.getString("ProductName"));
        assertEquals("0,99 €", gem.getString("Price"));
        assertEquals("EUR", gem.getString("Code"));
        assertEquals("0.990000", gem.getString("PriceInCode"));

        TestGame.send("{\"Command\":\"iab_purchase\",\"SKU\":\"gem\"}");
        // The helper holds the product but no paid purchase, so buying it answers with Type 1.
        assertEquals(1, TestGame.responses("iab_purchase_response").get(0).getInt("Type"));
    }

    @Test
    public void ownedPurchasesAreCountedListedAndConsumed() throws Exception
    {
        IabHelper helper = helper(TestGame.start());
        helper.addPurchase(P1, "s1");
        helper.addPurchase(P2, "s2");

        // iab_init's setup listener, as reached once the helper is built.
        Constructor<?> c = Class.forName(GooglePlayIABInit.class.getName() + "$SetupListener")
            .getDeclaredConstructor(GooglePlayIABInit.class, int.class);
        // SetupListener is a non-static inner class, so its constructor takes the enclosing
        // GooglePlayIABInit first and then the int.
        c.setAccessible(true);
        helper.startSetup((IabHelper.OnIabSetupFinishedListener) c.newInstance(new GooglePlayIABInit(), 1));
        assertEquals(0, TestGame.responses("iab_init_response").get(0).getInt("Type"));
        // Setup reports both owned purchases as pending and gives their count.
        assertEquals(2, TestGame.responses("iab_pending_products_response").get(0).getInt("count"));

        TestGame.send("{\"Command\":\"iab_process_pending_transactions\"}");
        JSONArray list = TestGame.responses("iab_process_pending_transactions_response").get(0).getJSONArray("PurchaseList");
        assertEquals(2, list.length());
        JSONObject first = list.getJSONObject(0);
        assertEquals("o1", first.getString("orderId"));
        // Each listed purchase carries its raw purchase JSON as SignedData, together with the
        // signature it was added with.
        assertEquals(P1, first.getString("SignedData"));
        assertEquals("s1", first.getString("Signature"));
        assertEquals(P2, list.getJSONObject(1).getString("SignedData"));

        JSONObject consume = new JSONObject().put("Command", "iab_consume").put("signedData", first.getString("SignedData"))
            .put("signature", first.getString("Signature")).put("verificationId", "v1");
        TestGame.send(consume.toString());
        // The same consume is sent twice. The first succeeds and echoes the signed data, signature
        // and verification id; the second fails.
        TestGame.send(consume.toString());
        List<JSONObject> r = TestGame.responses("iab_consume_response");
        assertEquals(0, r.get(0).getInt("Type"));
        assertEquals(P1, r.get(0).getString("SignedData"));
        assertEquals("s1", r.get(0).getString("Signature"));
        assertEquals("v1", r.get(0).getString("VerificationId"));
        assertEquals(1, r.get(1).getInt("Type"));
    }
}
