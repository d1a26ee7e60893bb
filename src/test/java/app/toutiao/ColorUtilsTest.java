package app.toutiao;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorUtilsTest {

    @Test
    public void gradientMovesEachChannelByPercentAndClampsOutsideRange() {
        int from = Color.argb(0, 0, 100, 200);
        int to = Color.argb(255, 200, 0, 100);
        assertEquals(Color.argb(128, 100, 50, 150), ColorUtils.computeGradientColor(from, to, 0.5f));
        assertEquals(from, ColorUtils.computeGradientColor(from, to, -1f));
        assertEquals(to, ColorUtils.computeGradientColor(from, to, 2f));
    }
}
