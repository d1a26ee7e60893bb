package app.toutiao

import java.net.HttpURLConnection
import java.net.URL

/**
 * The risk verification's HTTP requests.
 */
object Network {
    /** how long a request may wait to connect, and then for each read, before it ends with no answer */
    private const val TIMEOUT_MILLIS = 15_000
    interface ResponseListener {
        /** @param status the HTTP status, -1 when no answer came; @param costTime milliseconds taken */
        fun onResponse(status: Int, body: String?, costTime: Long)
    }

    /** GETs the url on the calling thread */
    fun get(url: String, listener: ResponseListener) {
        val start = System.currentTimeMillis()
        var status = -1
        var body: String? = null
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = TIMEOUT_MILLIS
            connection.readTimeout = TIMEOUT_MILLIS
            try {
                status = connection.responseCode
                if (status == HttpURLConnection.HTTP_OK) {
                    body = connection.inputStream.bufferedReader().use { it.readText() }
                }
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            DebugLog.printException(e)
        }
        listener.onResponse(status, body, System.currentTimeMillis() - start)
    }
}
