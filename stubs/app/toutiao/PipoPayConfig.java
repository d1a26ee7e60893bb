// Stand-in for the configuration of ByteDance's pay SDK (not to be had): what the host app hands the SDK at init.
package app.toutiao;

import android.app.Application;

import org.json.JSONObject;

public class PipoPayConfig {

    /** Receives the SDK's monitor events. */
    public interface IPipoMonitor {
        void monitorEvent(String event, JSONObject status, JSONObject cost, JSONObject extra);
    }

    /** Receives the SDK's app-log events. */
    public interface IEventSender {
        void sendEvent(String event, JSONObject params);
    }

    private final Application application;
    private final AppInfo appInfo;
    private String did;
    private String iapKey;
    private IPipoMonitor monitor;
    private String host;
    private HttpRequester httpClient;
    private PipoPayObserver observer;
    private IEventSender eventSender;

    private PipoPayConfig(Application application, AppInfo appInfo) {
        this.application = application;
        this.appInfo = appInfo;
    }

    public HttpRequester getHttpClient() {
        return httpClient;
    }

    public PipoPayObserver getObserver() {
        return observer;
    }

    public static class Builder {
        private final PipoPayConfig config;

        public Builder(Application application, AppInfo appInfo) {
            config = new PipoPayConfig(application, appInfo);
        }

        public Builder withDid(String did) {
            config.did = did;
            return this;
        }

        public Builder withIapKey(String iapKey) {
            config.iapKey = iapKey;
            return this;
        }

        public Builder withPipoMonitor(IPipoMonitor monitor) {
            config.monitor = monitor;
            return this;
        }

        public Builder withPipoHost(String host) {
            config.host = host;
            return this;
        }

        public Builder withPipoHttpClient(HttpRequester httpClient) {
            config.httpClient = httpClient;
            return this;
        }

        public Builder withPipoObserver(PipoPayObserver observer) {
            config.observer = observer;
            return this;
        }

        public Builder withPipoIEventSender(IEventSender eventSender) {
            config.eventSender = eventSender;
            return this;
        }

        public PipoPayConfig build() {
            return config;
        }
    }
}
