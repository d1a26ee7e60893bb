/*
 * Holds one goods entry parsed by Gson, whose @SerializedName keys map the snake_case JSON fields
 * onto these members. Each setter returns the same instance so calls can be chained.
 * PayService.fetchProducts calls isSubscription to sort items into subscription and in-app lists.
 */
package app.toutiao;

import com.google.gson.annotations.SerializedName;

public class GoodsItem {
    /**
     * goods_type value that marks a subscription; any other value, including the int default 0
     * when the key is absent, counts as a one-time in-app item.
     */
    public static final int SUBSCRIPTION = 3;
    @SerializedName("aid")
    private int aid;
    @SerializedName("product_id")
    private String productId;
    @SerializedName("product_name")
    private String productName;
    @SerializedName("price")
    private long price;
    @SerializedName("price_desc")
    private String priceDesc;
    @SerializedName("currency_type")
    private String currencyType;
    @SerializedName("goods_type")
    private int type;
    @SerializedName("create_time")
    private String createTime;
    @SerializedName("update_time")
    private String updateTime;


    public int getAid() {
        return aid;
    }

    public GoodsItem setAid(int aid) {
        this.aid = aid;
        return this;
    }

    public String getProductId() {
        return productId;
    }

    public GoodsItem setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public String getProductName() {
        return productName;
    }

    public GoodsItem setProductName(String productName) {
        this.productName = productName;
        return this;
    }

    public long getPrice() {
        return price;
    }

    public GoodsItem setPrice(long price) {
        this.price = price;
        return this;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public GoodsItem setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
        return this;
    }

    /**
     * This accessor pair keeps its spelling while serving the currency_type JSON key.
     */
    public String getCurrentcyType() {
        return currencyType;
    }

    public GoodsItem setCurrentcyType(String currentcyType) {
        this.currencyType = currentcyType;
        return this;
    }

    public int getType() {
        return type;
    }

    public GoodsItem setType(int type) {
        this.type = type;
        return this;
    }

    public String getCreateTime() {
        return createTime;
    }

    public GoodsItem setCreateTime(String createTime) {
        this.createTime = createTime;
        return this;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public GoodsItem setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    /**
     * Compares only against SUBSCRIPTION, so goods_type 3 gives true and 1 or 0 gives false.
     */
    public boolean isSubscription() {
        return this.type == SUBSCRIPTION;
    }
}
