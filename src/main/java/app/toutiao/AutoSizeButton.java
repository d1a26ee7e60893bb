/*
 * A button that shrinks its text after each draw until the label fits within its width minus
 * horizontal padding.
 */
package app.toutiao;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

public class AutoSizeButton extends AppCompatButton {
    public AutoSizeButton(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // This runs after drawing. setTextSize requests a new layout and redraw, so the smaller
        // size appears on the next frame.
        resizeTextToFit();

    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        super.setOnClickListener(l);

    }

    // Shrinks the text by 0.5px steps until it fits the button width, or can shrink no further
    private void resizeTextToFit(){
        Paint paint = getPaint();

        // getPaint() is the button's own paint, and the current typeface and size are copied into
        // it so that measureText matches what is drawn.
        paint.setTypeface(getTypeface());

        paint.setTextSize(getTextSize());

        // Example: a width of 200px, padding of 20+20 and text measuring 170px give 210 > 200, so
        // the size drops by 0.5px and the check repeats.
        if (getPaddingLeft() + getPaddingRight() + paint.measureText(getText().toString()) > getWidth() && getTextSize() > 0.5f) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX,getTextSize()-0.5f);
            resizeTextToFit();
        }

    }
}
