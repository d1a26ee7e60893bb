package app.main

/**
 * Service hub of the SDK's modules; the channel registers the user-info provider here at init.
 */
object ServiceHub {

    private var userInfoProvider: UserInfoProvider? = null

    fun register(provider: UserInfoProvider) {
        userInfoProvider = provider
    }
}
