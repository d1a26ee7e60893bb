// Stand-in for the store details of a subscription in ByteDance's pay SDK (not to be had): a product detail whose
// id is called the sku.
package app.toutiao;

public class SubscriptionDetail extends ProductDetail {

    public SubscriptionDetail(String sku, String price, String priceCurrencyCode, long priceAmountMicros) {
        super(sku, price, priceCurrencyCode, priceAmountMicros);
    }

    public String getSku() {
        return getProductId();
    }
}
