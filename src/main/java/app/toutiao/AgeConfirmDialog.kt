/*
 * Builds a full-screen age check dialog with two buttons whose labels include the given age, and
 * reports the user's answer through one callback. create inflates the layout, fills in both
 * labels, attaches one listener per button, and then sets the content, window size and
 * non-cancelable state. The over-age button calls back with true and the below-age button calls
 * back with false. Each passes the dialog itself as the DialogInterface. Neither listener
 * dismisses the dialog, so closing it is left to the callback.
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

class AgeConfirmDialog(context: Context, themeResId: Int) : BaseDialog(context, themeResId) {

    companion object {
        /**
         * A null function still yields a dialog, but then both buttons do nothing when tapped.
         */
        fun create(activity: Activity, age: Int, function: ((DialogInterface, Boolean) -> Unit)?): AgeConfirmDialog {
            val dialog = AgeConfirmDialog(activity, R.style.lifecycle_dialog)
            // Without a layout the dialog is returned unconfigured
            val contentView = LayoutInflater.from(dialog.context).inflate(R.layout.dialog_age_gate_age_confirm, null)
                    ?: return dialog
            contentView.findViewById<Button>(R.id.btn_over_age)?.let { btnPass ->
                val text = dialog.context.getString(R.string.gsdk_account_age_gate_age_confirm_dialog_btn_over_age, age.toString())
                btnPass.text = text
            }
            contentView.findViewById<Button>(R.id.btn_below_age)?.let { btnFail ->
                val text = dialog.context.getString(R.string.gsdk_account_age_gate_age_confirm_dialog_btn_below_age, age.toString())
                btnFail.text = text
            }
            contentView.findViewById<Button>(R.id.btn_over_age)?.setOnClickListener(OverAgeClickListener(dialog, age, function))
            contentView.findViewById<Button>(R.id.btn_below_age)?.setOnClickListener(BelowAgeClickListener(dialog, age, function))

            dialog.setContentView(contentView)

            // Width and height are set on the window's layout params object in place; nothing is
            // set if the dialog has no window.
            val attributes = dialog.window?.attributes
            attributes?.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
            // With both calls off, neither the back key nor a tap outside closes the dialog.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)

            return dialog
        }

        class OverAgeClickListener(
                private val dialog: AgeConfirmDialog,
                private val age: Int,
                private val function: ((DialogInterface, Boolean) -> Unit)?
        ) : View.OnClickListener {
            override fun onClick(v: View?) {
                function?.invoke(dialog, true)
            }
        }

        class BelowAgeClickListener(
                private val dialog: AgeConfirmDialog,
                private val age: Int,
                private val function: ((DialogInterface, Boolean) -> Unit)?
        ) : View.OnClickListener {
            override fun onClick(v: View?) {
                function?.invoke(dialog, false)
            }
        }
    }
}
