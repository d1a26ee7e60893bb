/*
 * The title and URL of one agreement, serializable so a list can travel in a navigation bundle.
 */
package app.toutiao;

import java.io.Serializable;

/**
 * 协议信息
 */
public class ProtocolInfo implements Serializable {
    public String title;

    public String protocolUrl;
}
