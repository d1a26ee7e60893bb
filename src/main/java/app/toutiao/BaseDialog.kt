/*
 * Shared Dialog base that hands each new dialog's context to ContextHelper.prepare.
 */
package app.toutiao

import android.app.Dialog
import android.content.Context

import app.main.ContextHelper

open class BaseDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    init {
        ContextHelper.prepare(context)
    }

}
