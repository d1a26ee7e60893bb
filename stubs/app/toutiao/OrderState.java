// Stand-in for the order-state type of ByteDance's pay SDK (not to be had), the type of PayOrder.orderState.
// The code names no constant.
package app.toutiao;

public enum OrderState {
}
