/*
 * Shows a full-screen year picker covering the current year and the 100 years before it, with the
 * newest year selected by default. OK passes the selected year to the callback and then dismisses.
 * Cancel only dismisses. selectedYear reads and sets the picker through the dialog's own views, so
 * it only works after setContentView.
 */
package app.toutiao

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.bytedance.ttgame.channel.R
import com.bytedance.ttgame.sdk.module.account.agegate.ui.widget.StringScrollPicker
import java.util.Calendar

class YearSelectDialog(context: Context, themeResId: Int) : BaseDialog(context, themeResId) {

    /**
     * The getter returns 0 if the picker is missing or its item is not numeric. The setter ignores
     * 0 and negative values, so the default selection stays.
     */
    var selectedYear: Int
        get() = findViewById<StringScrollPicker>(R.id.np_year_select)?.selectedItem?.toIntOrNull() ?: 0
        set(value) { if (value > 0) findViewById<StringScrollPicker>(R.id.np_year_select)?.setCurrentSelectedItem("$value") }

    companion object {
        private const val YEAR_RANGE = 100

        fun create(context: Context, selectedYear: Int, onOk: ((DialogInterface, Int) -> Unit)?): YearSelectDialog {
            val dialog = YearSelectDialog(context, R.style.lifecycle_dialog)
            LayoutInflater.from(context).inflate(R.layout.dialog_year_select, null)?.also { v ->
                v.findViewById<Button>(R.id.btn_ok)?.also {
                    it.setOnClickListener {
                        // The callback runs before dismiss, so the year is read while the picker
                        // is still attached.
                        onOk?.invoke(dialog, dialog.selectedYear)
                        dialog.dismiss()
                    }
                }
                v.findViewById<Button>(R.id.btn_cancel)?.also {
                    it.setOnClickListener {
                        dialog.dismiss()
                    }
                }
                dialog.setContentView(v)
                dialog.window?.attributes?.also {
                    it.width = ViewGroup.LayoutParams.MATCH_PARENT
                    it.height = ViewGroup.LayoutParams.MATCH_PARENT
                }
                // This has to come after setContentView, because the setter looks up the picker in
                // the dialog's content.
                dialog.selectedYear = selectedYear
            }
            return dialog
        }
    }

    override fun setContentView(view: View) {
        initYearPicker(view.findViewById(R.id.np_year_select))
        super.setContentView(view)
    }

    private fun initYearPicker(picker: StringScrollPicker?) {
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        picker?.also {
            it.setData(buildYearRange(currentYear - YEAR_RANGE, currentYear))
            // Selects the last entry, which is the current year.
            it.setSelectedPosition(it.data.size - 1)
        }
    }

    /**
     * The range includes both ends, so for a current year Y the list runs from Y-100 to Y, which
     * is 101 entries, oldest first.
     */
    private fun buildYearRange(start: Int, end: Int) = (start..end).map { "$it" }.toList()

}
