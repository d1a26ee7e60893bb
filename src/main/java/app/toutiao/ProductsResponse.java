package app.toutiao;

import com.bytedance.ttgame.sdk.module.account.pojo.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * gsdk/payment/query_goods 的商品列表
 */
public class ProductsResponse extends BaseResponse {
    @SerializedName("products")
    public List<GoodsItem> products;
}
