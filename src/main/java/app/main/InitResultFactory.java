package app.main;

import com.bytedance.ttgame.rocketapi.callback.InitResult;

/**
 * Builds the result that InitCallback.onSuccess hands to the game.
 */
public class InitResultFactory {

    public static InitResult fromDid(String deviceId) {
        InitResult result = new InitResult();
        result.did = deviceId;
        return result;
    }
}
