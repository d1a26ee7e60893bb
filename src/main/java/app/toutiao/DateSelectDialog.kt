/*
 * Lets the user pick a date through a platform date picker and shows the result on a text view,
 * keeping a continue button disabled until a date is set. create inflates the layout and attaches
 * the continue listener. The overridden setContentView then binds the date view and button and
 * resets both to their placeholder look. Tapping the date view opens the picker, and picking a
 * date formats it into the view, enables the button and stores the timestamp. The continue
 * callback receives the dialog, from which selectedTimestamp can be read.
 */
package app.toutiao

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.DatePicker
import android.widget.TextView

import com.bytedance.ttgame.channel.R

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DateSelectDialog(context: Context, themeResId: Int) : BaseDialog(context, themeResId) {

    private var dateView: TextView? = null
    private var continueButton: Button? = null

    /**
     * Milliseconds since the epoch of the picked date. 0 means nothing has been picked yet, which
     * showDatePicker treats as a start at today.
     */
    var selectedTimestamp: Long = 0
        private set

    override fun setContentView(view: View) {
        // The date view is bound first because showPlaceholderState, run from bindContinueButton,
        // also resets the date view and would skip it while dateView is still null.
        bindDateView(view.findViewById(R.id.tv_date_selector))
        bindContinueButton(view.findViewById(R.id.btn_continue))
        super.setContentView(view)
    }

    private fun bindContinueButton(btnContinue: Button?) {
        // A missing button leaves continueButton null, so later state changes skip it.
        continueButton = btnContinue
        showPlaceholderState()
    }

    private fun bindDateView(view: TextView?) {
        view?.let {
            dateView = it
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showDatePicker()
                }
            })
        }
    }

    private fun showDatePicker() {
        val calendar = Calendar.getInstance(Locale.getDefault())
        val listener = object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                // Only year, month and day are replaced, so the hour and minute the calendar was
                // seeded with stay in the timestamp; month is zero-based, as the picker gives it.
                calendar.set(year, month, dayOfMonth)
                setDate(calendar.time)
            }
        }
        val datePickerDialog = when {
            // With no earlier pick the picker opens on today, otherwise on the previously picked
            // date.
            selectedTimestamp <= 0L -> {
                calendar.time = Date()
                DatePickerDialog(
                        context,
                        AlertDialog.THEME_DEVICE_DEFAULT_LIGHT,
                        listener,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                )
            }
            else -> {
                calendar.time = Date(selectedTimestamp)
                DatePickerDialog(
                        context,
                        AlertDialog.THEME_DEVICE_DEFAULT_LIGHT,
                        listener,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                )
            }
        }
        // Clearing the dim flag keeps the picker from darkening this dialog behind it.
        datePickerDialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        datePickerDialog.show()
    }

    private fun setDate(date: Date) {
        dateView?.let {
            // MM prints the zero-based Calendar month one-based, so a picker month of 0 shows as
            // 01.
            val formatter = SimpleDateFormat("MM-dd-yyyy", Locale.getDefault())
            it.text = formatter.format(date)
            it.setTextColor(context.resources.getColor(R.color.gsdk_account_color_222))
        }
        continueButton?.let { button ->
            button.isEnabled = true
            button.background = context.resources.getDrawable(R.drawable.select_button_click)
            button.setTextColor(context.resources.getColor(android.R.color.white))
        }
        // A value above zero makes the next showDatePicker open on this date instead of today.
        selectedTimestamp = date.time
    }
    
    private fun showPlaceholderState() {
        dateView?.let { dateTextView ->
            dateTextView.text = getContext().getString(R.string.gsdk_account_age_gate_date_select_dialog_date_hint)
            dateTextView.setTextColor(context.resources.getColor(R.color.gsdk_account_color_666))
        }
        continueButton?.let { button ->
            button.isEnabled = false
            button.background = context.resources.getDrawable(R.drawable.shape_enter_game_gray)
            button.setTextColor(context.resources.getColor(R.color.gsdk_account_color_666))
        }
    }

    companion object {
        fun create(activity: Activity, function: ((DialogInterface) -> Unit)?): DateSelectDialog {
            val dialog = DateSelectDialog(activity, R.style.lifecycle_dialog)
            // Without a layout the dialog is returned unconfigured
            val contentView = LayoutInflater.from(dialog.context).inflate(R.layout.dialog_age_gate_date_select, null)
                    ?: return dialog
            contentView.findViewById<Button>(R.id.btn_continue)?.setOnClickListener(ContinueClickListener(dialog, function))

            dialog.setContentView(contentView)

            val attributes = dialog.window?.attributes
            attributes?.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)

            return dialog
        }

        class ContinueClickListener(
                private val dialog: DateSelectDialog,
                private val function: ((DialogInterface) -> Unit)?
        ) : View.OnClickListener {
            override fun onClick(v: View?) {
                function?.invoke(dialog)
            }
        }
    }
}
