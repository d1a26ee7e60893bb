/*
 * Always reports that verification is needed and never forced off, but shows no dialog and never
 * invokes the callback.
 */
package app.toutiao

import android.content.Context

class DefaultAgeGateHandler : CaptchaProvider {
    override fun needsVerification(context: Context): Boolean = true

    override fun showVerifyDialog(type: Int, callback: CaptchaProvider.AgeGateCallback) {}

    override fun forceDisable(): Boolean = false
}
