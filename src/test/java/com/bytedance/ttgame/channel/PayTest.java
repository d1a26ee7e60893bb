package com.bytedance.ttgame.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.android.pipopay.PipoPay;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.bytedance.ttgame.rocketapi.pay.Goods;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;
import com.bytedance.ttgame.rocketapi.pay.RocketProductInfo;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import gameserver.TestGameServer;

/** Pay, extra pay callback, goods, products and pre-registration rewards, from Channel. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private static final Gson GSON = new Gson();

    private Channel channel;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestGameServer.get();
        BaseChannel.sIsInitialized = false;
        channel = new Channel();
        InitResult[] init = new InitResult[1];
        channel.init(RuntimeEnvironment.getApplication(), new InitCallback() {
            @Override
            public void onSuccess(InitResult result) {
                init[0] = result;
            }

            @Override
            public void onFailed(int code, String message) {
            }
        });
        await(() -> init[0]);
        GameSdkConfig.setUniqueId("7000000001", "token");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void payLeftUnpaidEndsCancelled() throws Exception {
        JsonObject result = json(pay(payInfo("gems_100"), false));
        assertEquals(206, result.get("code").getAsInt());
    }

    @Test
    public void payTheUserCompletesSucceedsWithTheGameOrder() throws Exception {
        PipoPay.getPipoPayService().payNextPurchase();
        JsonObject result = json(pay(payInfo("gems_500"), true));
        assertEquals(RocketPayResult.SUCCESS, result.get("code").getAsInt());
        assertTrue(result.get("gameOrderId").getAsString().startsWith("GO"));
        assertEquals("gems_500", result.get("gameProductId").getAsString());
    }

    @Test
    public void orderSignedForAnotherUserIsBlocked() throws Exception {
        Results<RocketPayResult> results = new Results<>();
        channel.pay(activity, payInfo("gems_100"), results);
        GameSdkConfig.setUniqueId("7000000002", "token2");
        assertEquals(-40001, json(await(() -> results.failed)).get("code").getAsInt());
    }

    @Test
    public void secondPayWhileTheOrderIsCreatedIsIgnored() throws Exception {
        Results<RocketPayResult> first = new Results<>();
        Results<RocketPayResult> second = new Results<>();
        channel.pay(activity, payInfo("gems_100"), first);
        channel.pay(activity, payInfo("gems_500"), second);
        assertEquals(206, json(await(() -> first.failed)).get("code").getAsInt());
        idle();
        assertNull(second.succeeded);
        assertNull(second.failed);
    }

    @Test
    public void purchasePaidOutsideAPayReachesTheExtraCallback() throws Exception {
        Results<RocketPayResult> extra = new Results<>();
        channel.registerExtraPayCallback(extra);
        pay(payInfo("gems_100"), false);
        PipoPay.getPipoPayService().payLeftOrder();
        assertTrue(json(await(() -> extra.succeeded)).get("gameOrderId").getAsString().startsWith("GO"));
    }

    @Test
    public void queryGoodsWithCurrencyAdaptTakesTheStorePrices() throws Exception {
        Results<RocketGoods> results = new Results<>();
        channel.queryGoods(activity, GSON.fromJson("{\"doCurrencyAdapt\":true}", QueryGoodsParams.class), results);
        List<Goods> goods = await(() -> results.succeeded).getRocketGoods().getGoods();
        assertEquals(3, goods.size());
        for (Goods item : goods) {
            assertEquals("EUR", item.getCurrencyType());
        }
        assertEquals(109, goods.get(0).getPrice());
        assertEquals("€10.99", goods.get(2).getPriceDesc());
    }

    @Test
    public void aSecondGoodsQueryAnswersTheFirstCallerAndTakesItsOwnResult() throws Exception {
        boolean[] firstAnswered = new boolean[1];
        channel.queryGoods(activity, GSON.fromJson("{}", QueryGoodsParams.class), new IPayCallback<RocketGoods>() {
            @Override
            public void onSuccess(RocketGoods result) {
                firstAnswered[0] = true;
            }

            @Override
            public void onFailed(RocketGoods result) {
                firstAnswered[0] = true;
            }
        });
        Results<RocketGoods> second = new Results<>();
        channel.queryGoods(activity, GSON.fromJson("{}", QueryGoodsParams.class), second);
        assertEquals(3, await(() -> second.succeeded).getRocketGoods().getGoods().size());
        assertTrue(firstAnswered[0]);
    }

    @Test
    public void queryProductsAnswersTheStoreDetails() throws Exception {
        List<?>[] answer = new List<?>[1];
        channel.queryProducts(Arrays.asList("gems_100", "gems_500"), new IQueryProductsCallback() {
            @Override
            public void onSuccess(List<RocketProductInfo> productInfoList) {
                answer[0] = productInfoList;
            }

            @Override
            public void onFailed(int code, String message) {
            }
        });
        List<?> products = await(() -> answer[0]);
        assertEquals(2, products.size());
        assertEquals("€5.49", json(products.get(1)).get("price").getAsString());
        assertEquals(5_490_000, json(products.get(1)).get("priceAmountMicros").getAsLong());
    }

    @Test
    public void preregisterRewardsWithNoneToClaimAnswer1001() throws Exception {
        Results<RocketPayResult> results = new Results<>();
        channel.receivePreregisterAwards(activity, new RocketPayInfo(), results);
        assertEquals(1001, json(await(() -> results.failed)).get("code").getAsInt());
    }

    private static RocketPayInfo payInfo(String productId) {
        RocketPayInfo info = new RocketPayInfo();
        info.setProductId(productId);
        return info;
    }

    private RocketPayResult pay(RocketPayInfo info, boolean success) throws InterruptedException {
        Results<RocketPayResult> results = new Results<>();
        channel.pay(activity, info, results);
        return success ? await(() -> results.succeeded) : await(() -> results.failed);
    }

    /** The game-facing beans have no getters: their fields, as JSON. */
    private static JsonObject json(Object bean) {
        return GSON.toJsonTree(bean).getAsJsonObject();
    }

    private static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 500 && value.get() == null; i++) {
            idle();
        }
        assertNotNull("no answer", value.get());
        return value.get();
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
    }

    private static final class Results<T> implements IPayCallback<T> {
        T succeeded;
        T failed;

        @Override
        public void onSuccess(T result) {
            succeeded = result;
        }

        @Override
        public void onFailed(T result) {
            failed = result;
        }
    }
}
