// Stand-in for the billing set-up failure value of ByteDance's pay SDK (not to be had); the code only passes it on.
package app.toutiao;

public class SetUpFailure {
}
