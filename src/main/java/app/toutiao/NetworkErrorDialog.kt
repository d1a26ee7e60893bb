/*
 * Builds a full-screen, non-cancelable dialog with a single try-again button whose tap hands the
 * dialog to the caller's callback as a DialogInterface. create inflates the layout from the
 * activity and wires the button. It then sets the content, window size and cancel behavior in that
 * order. The listener neither dismisses the dialog nor retries anything itself, so both are left
 * to the callback.
 */
package app.toutiao

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button

import com.bytedance.ttgame.channel.R

class NetworkErrorDialog(context: Context, themeResId: Int) : BaseDialog(context, themeResId) {

    companion object {
        fun create(activity: Activity, function: ((DialogInterface) -> Unit)?): NetworkErrorDialog {
            val dialog = NetworkErrorDialog(activity, R.style.lifecycle_dialog)
            // Without a layout the dialog is returned unconfigured
            val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_age_gate_network_error, null)
                    ?: return dialog
            contentView.findViewById<Button>(R.id.btn_try_again)?.setOnClickListener(TryAgainClickListener(dialog, activity, function))
            dialog.setContentView(contentView)

            val attributes = dialog.window?.attributes
            attributes?.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
            // With cancel and outside touch off, the back key and taps outside leave the dialog
            // open.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)

            return dialog
        }

        class TryAgainClickListener(
                private val dialog: NetworkErrorDialog,
                private val activity: Activity,
                private val function: ((DialogInterface) -> Unit)?
        ) : View.OnClickListener {
            override fun onClick(v: View?) {
                function?.invoke(dialog)
            }
        }
    }
}
