package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.Path;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PathDataParserTest {

    /**
     * Parses the data into a fresh path and checks its bounds to 0.01, naming the data in any
     * failure.
     */
    private static void assertBounds(String data, float left, float top, float right, float bottom) {
        Path path = new Path();
        PathDataParser.parsePathData(data, path);
        RectF bounds = new RectF();
        // The expected bounds take in curve control points, not just the drawn curve.
        path.computeBounds(bounds, true);
        float[] expected = {left, top, right, bottom};
        float[] actual = {bounds.left, bounds.top, bounds.right, bounds.bottom};
        for (int i = 0; i < 4; i++) {
            assertEquals(data, expected[i], actual[i], 0.01f);
        }
    }

    @Test
    public void commandsGiveThePathTheirBounds() {
        // moves and lines, absolute and relative; a number after m repeats as l
        assertBounds("M10,20 L30,40", 10, 20, 30, 40);
        // The pen goes 10,20 then 15,25 then -5,35, so x spans -5 to 15 and y 20 to 35.
        assertBounds("m10,20 l5,5 -20,10", -5, 20, 15, 35);
        assertBounds("M0 0H50V-20h-10v5", 0, -20, 50, 0);
        // signs and exponents split numbers
        assertBounds("M1e1-5L2.5.5", 2.5f, -5, 10, 0.5f);
        // cubic and smooth curves, whose control points count in the bounds
        assertBounds("M10,10 c0,10 20,10 20,0", 10, 10, 30, 20);
        assertBounds("M0,0 C0,10 20,10 20,0 S40,-10 40,0", 0, -10, 40, 10);
        assertBounds("M0,0 C0,10 20,10 20,0 s20,-10 20,0", 0, -10, 40, 10);
        // close returns the pen to the subpath's start
        assertBounds("M0,0 L10,0 L10,10 z l-5,-5", -5, -5, 10, 10);
        // z returns to 10,10, where the second subpath began, so l-20,0 ends at -10,10.
        assertBounds("M0,0 L10,0 m0,10 l5,0 z l-20,0", -10, 0, 15, 10);
        // numbers repeat the command before them
        assertBounds("M0,0 H10 20 V5 15", 0, 0, 20, 15);
        // arcs: the sweep flag picks the side, a relative end point counts from the pen
        assertBounds("M0,0 A10,10 0 0 1 20,0", 0, -10, 20, 0);
        assertBounds("M0,0 A10,10 0 0 0 20,0", 0, 0, 20, 10);
        assertBounds("M10,10 a10,10 0 0 1 20,0", 10, 0, 30, 10);
        // the large-arc flag picks the centre; radii too small to reach the end point grow
        assertBounds("M0,0 A10,10 0 0 1 10,10", 0, 0, 10, 10);
        assertBounds("M0,0 A10,10 0 1 1 10,10", 0, -10, 20, 10);
        // The 20-unit chord needs radius 10, so the unit radii scale up to a half circle reaching
        // y -10.
        assertBounds("M0,0 A1,1 0 0 1 20,0", 0, -10, 20, 0);
        // a rotated ellipse: its long axis turned upright
        assertBounds("M0,0 A20,10 90 0 1 0,40", 0, 0, 10, 40);
    }
}
