package app.toutiao;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * passport 的网络通道，由宿主实现
 */
public interface NetworkClient {

    NetworkResponse executeGet(int useRiskServiceToken, String url, List<NetworkParam> headers) throws Exception;

    NetworkResponse executePost(int useRailsCookie, String url, Map<String, String> postDatas, List<NetworkParam> headers) throws Exception;

    NetworkResponse postFile(int useRailsCookie, String url, Map<String, String> postDatas, String mediaType, String filePath, List<NetworkParam> headers) throws Exception;

    int checkResponseException(Context context, Throwable tr);
}
