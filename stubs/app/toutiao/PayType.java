// Stand-in for the pay-type enum of ByteDance's pay SDK (not to be had): only the constant the code names.
package app.toutiao;

public enum PayType {
    UNKNOWN
}
