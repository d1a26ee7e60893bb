/*
 * Builds a full-screen, non-cancelable dialog that shows a message from a string resource with the
 * given age inserted, plus a single exit button. create inflates the layout, fills in the message,
 * wires the exit button, and then sets the content, window size and cancel behavior. Tapping exit
 * only forwards the dialog to the callback as a DialogInterface. The dialog is not dismissed here,
 * so what exit does is decided by the caller.
 */
package app.toutiao

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import com.bytedance.ttgame.channel.R

class AgeNotSatisfiedDialog(context: Context, themeResId: Int) : BaseDialog(context, themeResId) {

    companion object {
        fun create(activity: Activity, age: Int, function: ((DialogInterface) -> Unit)?): AgeNotSatisfiedDialog {
            val dialog = AgeNotSatisfiedDialog(activity, R.style.lifecycle_dialog)
            // Without a layout the dialog is returned unconfigured
            val contentView = LayoutInflater.from(dialog.context).inflate(R.layout.dialog_age_gate_age_not_satisfy, null)
                    ?: return dialog
            // If the layout has no tv_content, the message keeps whatever text the layout defines.
            contentView.findViewById<TextView>(R.id.tv_content)?.let { tvContent ->
                val text = dialog.context.getString(R.string.gsdk_account_age_gate_age_not_satisfy_content, age.toString())
                tvContent.text = text
            }
            contentView.findViewById<Button>(R.id.btn_exit)?.setOnClickListener(ExitClickListener(dialog, age, function))

            dialog.setContentView(contentView)

            val attributes = dialog.window?.attributes
            attributes?.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
            // With cancel and outside touch disabled, the exit button's callback is the path out
            // of the dialog.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)

            return dialog
        }

        class ExitClickListener(
                private val dialog: AgeNotSatisfiedDialog,
                private val age: Int,
                private val function: ((DialogInterface) -> Unit)?
        ) : View.OnClickListener {
            override fun onClick(v: View?) {
                function?.invoke(dialog)
            }
        }
    }
}
