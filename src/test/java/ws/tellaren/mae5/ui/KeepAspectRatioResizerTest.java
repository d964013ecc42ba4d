/*
 * Robolectric tests of KeepAspectRatioResizer's size math and layout updates on a bare View in an
 * AbsoluteLayout position. Every case starts from a 300 x 200 box at 10, 20. They check that
 * results stay inside that first box with the photo's ratio, centred on the shrunk axis, and that
 * the animated variant gets there over one second.
 */
package ws.tellaren.mae5.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.animation.Transformation;
import android.widget.AbsoluteLayout;

import com.ljezny.pencilcamerahd.core.Size;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeepAspectRatioResizerTest {

    /**
     * Checks the layout params the resizer writes, not laid-out bounds, so no layout pass is
     * needed.
     */
    static void assertParams(View v, int x, int y, int width, int height) {
        AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) v.getLayoutParams();
        assertEquals(x, p.x);
        assertEquals(y, p.y);
        assertEquals(width, p.width);
        assertEquals(height, p.height);
    }

    static View viewAt(int x, int y, int width, int height) {
        View v = new View(RuntimeEnvironment.getApplication());
        v.setLayoutParams(new AbsoluteLayout.LayoutParams(width, height, x, y));
        return v;
    }

    @Test
    public void bestSizeKeepsTheRatioInsideTheTarget() {
        // Source 100 x 200 (1:2) in a 300 x 200 target is height-bound, so 100 x 200.
        Size tall = KeepAspectRatioResizer.getBestSize(new Size(300, 200), new Size(100, 200));
        assertEquals(100, tall.width);
        assertEquals(200, tall.height);
        // Source 400 x 100 (4:1) is width-bound, so 300 wide and 300 / 4 = 75 high.
        Size wide = KeepAspectRatioResizer.getBestSize(new Size(300, 200), new Size(400, 100));
        assertEquals(300, wide.width);
        assertEquals(75, wide.height);
    }

    @Test
    public void stretchCentresOnTheChangedAxisFromTheFirstBounds() {
        View v = viewAt(10, 20, 300, 200);
        // Not animated, so the params change at once.
        KeepAspectRatioResizer resizer = new KeepAspectRatioResizer(v, false, true, true);
        resizer.stretchAndKeepRatioInternal(100, 200);
        // Centring uses x = 10 + (300 - 100) / 2 = 110.
        assertParams(v, 110, 20, 100, 200);
        resizer.stretchAndKeepRatioInternal(400, 100);
        // The fit is measured against the first 300 x 200 box, not the current 100 x 200 one. That
        // gives 300 x 75 with y = 20 + (200 - 75) / 2 = 82 after truncation.
        assertParams(v, 10, 82, 300, 75);
        resizer.stretchAndKeepRatioInternal(400, 300);
        // 400:300 in 300 x 200 is height-bound: 200 * 4 / 3 = 266 wide, and x = 10 + (300 - 266) /
        // 2 = 27.
        assertParams(v, 27, 20, 266, 200);
    }

    @Test
    public void animatedStretchMovesThereOverOneSecond() {
        View v = viewAt(10, 20, 300, 200);
        new KeepAspectRatioResizer(v, true, true, true).stretchAndKeepRatioInternal(100, 200);
        LayoutParamsAnimation animation = (LayoutParamsAnimation) v.getAnimation();
        assertEquals(1000, animation.getDuration());
        // A linear interpolator makes the halfway time give the exact midpoint.
        animation.setInterpolator(new android.view.animation.LinearInterpolator());
        animation.setStartTime(0);
        animation.getTransformation(500, new Transformation());
        // Halfway between 10, 20, 300, 200 and 110, 20, 100, 200 is 60, 20, 200, 200.
        assertParams(v, 60, 20, 200, 200);
        animation.getTransformation(1000, new Transformation());
        assertParams(v, 110, 20, 100, 200);
    }
}
