// Stand-in for the store details of an in-app product in ByteDance's pay SDK (not to be had).
package app.toutiao;

public class ProductDetail {
    private final String productId;
    private final String price;
    private final String priceCurrencyCode;
    private final long priceAmountMicros;

    public ProductDetail(String productId, String price, String priceCurrencyCode, long priceAmountMicros) {
        this.productId = productId;
        this.price = price;
        this.priceCurrencyCode = priceCurrencyCode;
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }
}
