package app.main;

import android.content.Context;

import androidx.annotation.Nullable;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import app.toutiao.ProductFetcher;
import app.toutiao.ProductsResponse;

/**
 * 查询游戏服务端的商品列表（gsdk/payment/query_goods），转成给游戏的 RocketGoods
 */
public class GoodsQuery {
    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    private ProductFetcher fetcher;

    /**
     * @param productFetcher 复用的拉取器，为 null 时新建
     */
    public void queryGoods(Context context, QueryGoodsParams params, @Nullable ProductFetcher productFetcher,
                           final ICallback<RocketGoods> callback) {
        fetcher = productFetcher != null ? productFetcher : new ProductFetcher();
        fetcher.fetchProducts(new ICallback<ProductsResponse>() {
            @Override
            public void onSuccess(@Nullable ProductsResponse response) {
                callback.onSuccess(toRocketGoods(response));
            }

            @Override
            public void onFailed(@Nullable ProductsResponse response) {
                callback.onFailed(toRocketGoods(response));
            }
        });
    }

    /** 服务端字段是下划线风格（product_id、goods_type…），与 RocketGoods 的字段一一对应 */
    private static RocketGoods toRocketGoods(@Nullable ProductsResponse response) {
        JsonObject json = new JsonObject();
        json.addProperty("code", response == null ? -1 : response.code);
        if (response != null && response.products != null) {
            JsonObject goods = new JsonObject();
            goods.add("goods", GSON.toJsonTree(response.products));
            json.add("rocket_goods", goods);
        }
        return GSON.fromJson(json, RocketGoods.class);
    }

    public void release() {
        if (fetcher != null) {
            fetcher.release();
            fetcher = null;
        }
    }
}
