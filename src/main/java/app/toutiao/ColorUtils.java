/*
 * Colour helper that blends two ARGB colours channel by channel for a given progress.
 */
package app.toutiao;

import android.graphics.Color;

import androidx.annotation.ColorInt;

public class ColorUtils {

    /**
     * 获取渐变颜色 随percent变化逐渐变化
     *
     * @param from    起始颜色（percent 为 0 时的颜色）
     * @param to      结束颜色
     * @param percent 百分比（0.0-1.0）
     */
    public static int computeGradientColor(@ColorInt int from, @ColorInt int to, float percent) {
        // Out-of-range percents are clamped, so 1.5 yields exactly the to colour and -0.2 exactly
        // the from colour.
        if (percent < 0.0f) {
            percent = 0.0f;
        }
        if (percent > 1.0f) {
            percent = 1.0f;
        }
        int deltaA = Color.alpha(to) - Color.alpha(from);
        int deltaR = Color.red(to) - Color.red(from);
        int deltaG = Color.green(to) - Color.green(from);
        int deltaB = Color.blue(to) - Color.blue(from);

        // Each channel is from plus its delta scaled by percent, then rounded: red going 0 to 255
        // at 0.5 gives round(127.5) = 128.
        int endA = Math.round(Color.alpha(from) + deltaA * percent);
        int endR = Math.round(Color.red(from) + deltaR * percent);
        int endG = Math.round(Color.green(from) + deltaG * percent);
        int endB = Math.round(Color.blue(from) + deltaB * percent);
        return Color.argb(endA, endR, endG, endB);
    }


}
