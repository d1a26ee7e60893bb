// Stand-in for the purchase info that ByteDance's pay SDK (not to be had) hands its observer.
package app.toutiao;

public class PipoPayInfo {
    private final String productId;
    private final String orderId;

    public PipoPayInfo(String productId, String orderId) {
        this.productId = productId;
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getOrderId() {
        return orderId;
    }

    @Override
    public String toString() {
        return "{productId:" + productId + ", orderId:" + orderId + "}";
    }
}
