/*
 * Mutable holder for a product id, an order id and an order state, with getters and chainable
 * setters.
 */
package app.toutiao;

public class PayOrder {
    private String productId;

    private String orderId;

    private OrderState orderState;

    public String getProductId() {
        return productId;
    }

    /**
     * Each setter returns this, so values can be chained, e.g. new
     * PayOrder().setProductId(p).setOrderId(o).
     */
    public PayOrder setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public String getOrderId() {
        return orderId;
    }

    public PayOrder setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public OrderState getOrderState() {
        return orderState;
    }

    public PayOrder setOrderState(OrderState orderState) {
        this.orderState = orderState;
        return this;
    }
}
