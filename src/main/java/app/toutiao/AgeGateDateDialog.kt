/*
 * Shows a full-screen dialog that the user cannot dismiss, with a year field and a continue button
 * that starts disabled. Tapping the year field opens YearSelectDialog, pre-set to the last chosen
 * year. The year picked there is written into the field, enables the button and is stored in
 * selectedYear. The continue callback gets this dialog and must read selectedYear and dismiss it
 * itself.
 */
package app.toutiao

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.bytedance.ttgame.channel.R

class AgeGateDateDialog(context: Context, themeResId: Int) : BaseDialog(context, themeResId) {

    private var dateView: TextView? = null
    private var continueButton: Button? = null
    /**
     * Stays 0 until the user confirms a year in the picker. Callers can read it, but only setYear
     * changes it.
     */
    var selectedYear: Int = 0
        private set

    companion object {
        /**
         * The continue listener is attached before setContentView, and setContentView then
         * disables the button. So onContinue can only fire after a year has been picked.
         */
        fun create(activity: Activity, onContinue: ((dialog: DialogInterface) -> Unit)?): AgeGateDateDialog {
            val dialog = AgeGateDateDialog(activity, R.style.lifecycle_dialog)
            LayoutInflater.from(dialog.context).inflate(R.layout.dialog_age_gate_year_select, null)?.also { v ->
                v.findViewById<Button>(R.id.btn_continue)?.also { btn ->
                    btn.setOnClickListener { onContinue?.invoke(dialog) }
                }
                dialog.setContentView(v)
                dialog.window?.attributes?.also {
                    it.width = ViewGroup.LayoutParams.MATCH_PARENT
                    it.height = ViewGroup.LayoutParams.MATCH_PARENT
                }
                // Back presses and taps outside are both blocked, so the continue callback is the
                // only way out.
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
            }
            return dialog
        }
    }

    /**
     * The date view is bound before the button because binding the button calls
     * resetToInitialState, and that reset must also reach the date view.
     */
    override fun setContentView(view: View) {
        bindDateView(view.findViewById(R.id.tv_date_selector))
        bindContinueButton(view.findViewById(R.id.btn_continue))
        super.setContentView(view)
    }

    private fun bindContinueButton(button: Button?) {
        continueButton = button
        resetToInitialState()
    }

    private fun bindDateView(view: TextView?) {
        // With no date view found, dateView stays null, and the later text and colour updates on
        // it do nothing.
        if (view == null) return
        dateView = view
        dateView?.setOnClickListener { showYearPicker() }
    }

    private fun showYearPicker() {
        // Before any pick, the year passed here is 0, which YearSelectDialog ignores, so its
        // picker opens on the current year.
        YearSelectDialog.create(context, selectedYear) { _, year ->
            setYear(year)
        }.show()
    }

    private fun setYear(year: Int) {
        dateView?.text = year.toString()
        dateView?.setTextColor(context.resources.getColor(R.color.gsdk_account_color_222))

        continueButton?.isEnabled = true
        continueButton?.background = context.resources.getDrawable(R.drawable.select_button_click)
        continueButton?.setTextColor(context.resources.getColor(android.R.color.white))
        selectedYear = year
    }

    private fun resetToInitialState() {
        dateView?.text = context.getString(R.string.gsdk_account_age_gate_year_select_dialog_date_hint)
        dateView?.setTextColor(context.resources.getColor(R.color.gsdk_account_color_666))

        continueButton?.isEnabled = false
        continueButton?.background = context.resources.getDrawable(R.drawable.shape_enter_game_gray)
        continueButton?.setTextColor(context.resources.getColor(R.color.gsdk_account_color_666))
    }

}
