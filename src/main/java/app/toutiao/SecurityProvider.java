package app.toutiao;

/**
 * 宿主提供的安全（风控）能力
 */
public interface SecurityProvider {
}
