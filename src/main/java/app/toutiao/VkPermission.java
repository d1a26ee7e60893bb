package app.toutiao;

/**
 * VK 授权权限，名称与 VK SDK 的 VKScope 一致
 */
public enum VkPermission {
    WALL
}
