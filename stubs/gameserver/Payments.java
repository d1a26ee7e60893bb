// Part of the game-server stand-in (see GameServer): the goods the game sells and the orders it signs, and the pay host
// (https://pay-default.example, https://pay-america.example) that the pay SDK stand-in calls, with the store's side of
// a purchase: product details in the store's currency, pre-registration rewards, purchases. State in memory.
package gameserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class Payments {
    interface Handler {
        Object handle(Request request) throws Request.BadRequest;
    }

    private static final int SUBSCRIPTION = 3;
    private static final String MERCHANT_ID = "gsdk_merchant";

    /** A product: the game server's price (cents, USD) and the store's price in the store's currency. */
    private static final class Product {
        final String productId;
        final String name;
        final int goodsType;
        final long price;
        final String priceDesc;
        final String storePrice;
        final String storeCurrency;
        final long storeMicros;

        Product(String productId, String name, int goodsType, long price, String priceDesc,
                String storePrice, String storeCurrency, long storeMicros) {
            this.productId = productId;
            this.name = name;
            this.goodsType = goodsType;
            this.price = price;
            this.priceDesc = priceDesc;
            this.storePrice = storePrice;
            this.storeCurrency = storeCurrency;
            this.storeMicros = storeMicros;
        }
    }

    private final List<Product> products = Arrays.asList(
            new Product("gems_100", "100 gems", 1, 99, "$0.99", "€1.09", "EUR", 1_090_000),
            new Product("gems_500", "500 gems", 1, 499, "$4.99", "€5.49", "EUR", 5_490_000),
            new Product("vip_month", "VIP month", SUBSCRIPTION, 999, "$9.99", "€10.99", "EUR", 10_990_000));
    /** The pre-registration rewards the store has granted to this device's store account: none unless granted. */
    public final Set<String> preregisterRewards = new LinkedHashSet<>();
    /** The open orders: order id to product. */
    private final Map<String, Product> orders = new HashMap<>();
    private long lastOrderId = System.currentTimeMillis();
    private final byte[] merchantKey = new byte[32];

    Payments() {
        new SecureRandom().nextBytes(merchantKey);
    }

    List<Endpoint> endpoints() {
        return Arrays.asList(
                route("gsdk/payment/query_goods", this::queryGoods),
                route("gsdk/v2/payment/create_order", this::createOrder),
                route("pipo/v1/products", this::storeProducts),
                route("pipo/v1/preregister_rewards", this::preregisterRewards),
                route("pipo/v1/pay", this::pay),
                route("pipo/v1/purchase", this::purchase));
    }

    private Endpoint route(String path, Handler handler) {
        return new Endpoint() {
            @Override
            public String path() {
                return path;
            }

            @Override
            public Object handle(Request request) throws Request.BadRequest {
                synchronized (Payments.this) {
                    return handler.handle(request);
                }
            }
        };
    }

    /** The goods list (ProductsResponse). */
    private Object queryGoods(Request request) throws Request.BadRequest {
        request.required("channel_id");
        List<Map<String, Object>> goods = new ArrayList<>();
        for (Product product : products) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("product_id", product.productId);
            item.put("product_name", product.name);
            item.put("price", product.price);
            item.put("price_desc", product.priceDesc);
            item.put("currency_type", "USD");
            item.put("goods_type", product.goodsType);
            goods.add(item);
        }
        Map<String, Object> body = Endpoint.error(0, "success");
        body.put("products", goods);
        return body;
    }

    /**
     * Opens an order for the user (sdk_open_id) and the device (device_id) that asked, and signs it: the risk fields
     * of biz_content name that user and device (OrderResponse: code, msg, data).
     */
    private Object createOrder(Request request) throws Request.BadRequest {
        Product product = product(request.required("product_id"));
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", product == null ? -1 : 0);
        body.put("msg", product == null ? "unknown product" : "success");
        if (product == null) {
            return body;
        }
        String orderId = "GO" + ++lastOrderId;
        JsonObject risk = new JsonObject();
        risk.addProperty("uid", request.required("sdk_open_id"));
        risk.addProperty("did", request.deviceId());
        JsonObject biz = new JsonObject();
        biz.addProperty("order_id", orderId);
        biz.addProperty("product_id", product.productId);
        biz.addProperty("amount", product.price);
        biz.add(product.goodsType == SUBSCRIPTION ? "RiskInfo" : "risk_info", risk);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        orders.put(orderId, product);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("sign", sign(MERCHANT_ID, timestamp, biz.toString()));
        data.put("merchant_id", MERCHANT_ID);
        data.put("timestamp", Long.parseLong(timestamp));
        data.put("product_id", product.productId);
        data.put("biz_content", biz.toString());
        data.put("order_id", orderId);
        data.put("price", product.price);
        data.put("good_type", product.goodsType);
        body.put("data", data);
        return body;
    }

    /** Pay host: the store's details of the asked products of one type (inapp or subs). */
    private Object storeProducts(Request request) throws Request.BadRequest {
        boolean subscriptions = "subs".equals(request.required("type"));
        List<Map<String, Object>> details = new ArrayList<>();
        for (String id : request.required("product_ids").split(",")) {
            Product product = product(id);
            if (product != null && (product.goodsType == SUBSCRIPTION) == subscriptions) {
                Map<String, Object> detail = new LinkedHashMap<>();
                detail.put("product_id", product.productId);
                detail.put("price", product.storePrice);
                detail.put("currency", product.storeCurrency);
                detail.put("price_amount_micros", product.storeMicros);
                details.add(detail);
            }
        }
        Map<String, Object> body = Endpoint.error(0, "success");
        body.put("products", details);
        return body;
    }

    /** Pay host: the pre-registration rewards the store has granted. */
    private Object preregisterRewards(Request request) {
        Map<String, Object> body = Endpoint.error(0, "success");
        body.put("rewards", new ArrayList<>(preregisterRewards));
        return body;
    }

    /**
     * Pay host: takes an order signed by the game server, unchanged, and checks the signature (209 when it does not
     * match); a pre-registration reward must have been granted (210), and is taken.
     */
    private Object pay(Request request) throws Request.BadRequest {
        String bizContent = request.required("biz_content");
        if (!sign(request.required("merchant_id"), request.required("timestamp"), bizContent)
                .equals(request.required("sign"))) {
            return Endpoint.error(209, "invalid signature");
        }
        JsonObject biz = new Gson().fromJson(bizContent, JsonObject.class);
        String productId = biz.get("product_id").getAsString();
        if ("true".equals(request.param("preregister")) && !preregisterRewards.remove(productId)) {
            return Endpoint.error(210, "no such pre-registration reward");
        }
        Map<String, Object> body = Endpoint.error(0, "success");
        body.put("order_id", biz.get("order_id").getAsString());
        body.put("product_id", productId);
        return body;
    }

    /** Pay host: the store's purchase token of an order; the order is paid and closed. */
    private Object purchase(Request request) throws Request.BadRequest {
        request.required("purchase_token");
        return orders.remove(request.required("order_id")) == null
                ? Endpoint.error(204, "no such order") : Endpoint.error(0, "success");
    }

    private Product product(String productId) {
        for (Product product : products) {
            if (product.productId.equals(productId)) {
                return product;
            }
        }
        return null;
    }

    /** The merchant's signature of an order, which the game server and the pay host share. */
    private String sign(String merchantId, String timestamp, String bizContent) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(merchantKey, "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal((merchantId + "&" + timestamp + "&" + bizContent).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
