package app.toutiao;

/**
 * 账号配置(/service/settings/v3/)的响应
 */
public class SettingsResponse {
}
