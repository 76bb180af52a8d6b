/*
 * Reads SVG path data and appends its commands to an Android Path. parsePathData walks the string
 * with a tokenizer, takes each command letter or repeats the previous one when a number comes
 * next, and reads that command's numbers. Between commands it keeps the current point, the subpath
 * start and the last cubic control point. Uppercase letters take absolute coordinates and
 * lowercase letters take offsets from the current point. Elliptical arcs go to drawArc, which
 * converts SVG's end-point form into the centre form that Path.arcTo needs.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

public class PathDataParser {

    /**
     * Commands are appended to the given path, which is never reset here, so a caller who wants
     * only this data passes an empty Path.
     */
    public static void parsePathData(String data, Path path) {

        final int length = data.length();
        // The current point, in absolute coordinates; relative commands add to it.
        float lastX = 0;
        float lastY = 0;
        // Start of the current subpath, where 'z' returns the pen.
        float subpathX = 0;
        float subpathY = 0;
        // Second control point of the last cubic, which 'S' reflects; any other command resets it
        // to the current point, so a smooth curve after a line takes its first control point from
        // that point.
        float lastControlX = 0;
        float lastControlY = 0;
        // The last command letter read, used to repeat a command when numbers follow without a
        // letter; it stays 0 until the first letter.
        char prevCmd = 0;

        PathTokenizer tok = new PathTokenizer(data, 0);

        tok.skipSeparators();
        while (tok.position < length) {
            char cmd = data.charAt(tok.position);
            switch (cmd) {
                case '-':
                case '+':
                case '.':
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    // An implicit repeat after a moveto becomes a lineto, since the letter before
                    // 'M' is 'L' and before 'm' is 'l'. After a line, curve or arc the same command
                    // repeats. After a close or an unknown letter, or before any command, the else
                    // branch treats the character itself as the command.
                    if (prevCmd == 'm' ||
                            prevCmd == 'M') {
                        cmd = (char) (prevCmd - 1);
                    } else if (prevCmd == 'c' ||
                            prevCmd == 'C' ||
                            prevCmd == 'l' ||
                            prevCmd == 'L' ||
                            prevCmd == 'h' || prevCmd == 'H' ||
                            prevCmd == 'v' || prevCmd == 'V' ||
                            prevCmd == 's' || prevCmd == 'S' ||
                            prevCmd == 'a' || prevCmd == 'A') {
                        cmd = prevCmd;
                    } else {
                        // Such a number is consumed as if it were a command letter, and the second
                        // switch matches no case for it.
                        tok.advance();
                        prevCmd = cmd;
                        break;
                    }
                    break;
                default:
                    tok.advance();
                    prevCmd = cmd;
                    break;
            }

            // Set by curves and by close, so that the reset below keeps the control point they
            // store.
            boolean wasCurve = false;
            switch (cmd) {
                case 'A':
                case 'a': {
                    float rx = tok.nextFloat();
                    float ry = tok.nextFloat();
                    float ang = tok.nextFloat();
                    // The flags are read as floats and truncated, so 1 and 1.0 both count as set.
                    int arc = (int) tok.nextFloat();
                    int sweep = (int) tok.nextFloat();
                    float x = tok.nextFloat();
                    float y = tok.nextFloat();
                    if (cmd == 'a') {
                        x += lastX;
                        y += lastY;
                    }
                    drawArc(path, lastX, lastY, x, y, rx, ry, ang, arc, sweep);
                    lastX = x;
                    lastY = y;
                    break;
                }
                case 'M':
                case 'm': {
                    float x = tok.nextFloat();
                    float y = tok.nextFloat();
                    // A moveto starts a new subpath at the new point, so a later 'z' returns there
                    // and not to the old start.
                    if (cmd == 'm') {
                        path.rMoveTo(x, y);
                        lastX += x;
                        lastY += y;
                        subpathX = lastX;
                        subpathY = lastY;
                    } else {
                        path.moveTo(x, y);
                        lastX = x;
                        lastY = y;
                        subpathX = x;
                        subpathY = y;
                    }
                    break;
                }
                case 'L':
                case 'l': {
                    float x = tok.nextFloat();
                    float y = tok.nextFloat();
                    if (cmd == 'l') {
                        path.rLineTo(x, y);
                        lastX += x;
                        lastY += y;
                    } else {
                        path.lineTo(x, y);
                        lastX = x;
                        lastY = y;
                    }
                    break;
                }
                case 'H':
                case 'h': {
                    float x = tok.nextFloat();
                    if (cmd == 'h') {
                        path.rLineTo(x, 0);
                        lastX += x;
                    } else {
                        path.lineTo(x, lastY);
                        lastX = x;
                    }
                    break;
                }
                case 'V':
                case 'v': {
                    float y = tok.nextFloat();
                    if (cmd == 'v') {
                        path.rLineTo(0, y);
                        lastY += y;
                    } else {
                        path.lineTo(lastX, y);
                        lastY = y;
                    }
                    break;
                }
                case 'C':
                case 'c': {
                    wasCurve = true;
                    float x1 = tok.nextFloat();
                    float y1 = tok.nextFloat();
                    float x2 = tok.nextFloat();
                    float y2 = tok.nextFloat();
                    float x = tok.nextFloat();
                    float y = tok.nextFloat();
                    if (cmd == 'c') {
                        x1 += lastX;
                        x2 += lastX;
                        x += lastX;
                        y1 += lastY;
                        y2 += lastY;
                        y += lastY;
                    }
                    path.cubicTo(x1, y1, x2, y2, x, y);
                    lastX = x;
                    lastY = y;
                    lastControlX = x2;
                    lastControlY = y2;
                    break;
                }
                case 'S':
                case 's': {
                    wasCurve = true;
                    float x2 = tok.nextFloat();
                    float y2 = tok.nextFloat();
                    float x = tok.nextFloat();
                    float y = tok.nextFloat();
                    if (cmd == 's') {
                        x2 += lastX;
                        x += lastX;
                        y2 += lastY;
                        y += lastY;
                    }
                    // The first control point mirrors the last one through the current point: with
                    // current (10,10) and previous control (6,8) it is (14,12).
                    float x1 = 2 * lastX - lastControlX;
                    float y1 = 2 * lastY - lastControlY;
                    path.cubicTo(x1, y1, x2, y2, x, y);
                    lastX = x;
                    lastY = y;
                    lastControlX = x2;
                    lastControlY = y2;
                    break;
                }
                case 'Z':
                case 'z': {
                    wasCurve = true;
                    path.close();
                    // Path is closed here, but we need to move the pen to the
                    // closed position. So we cache the segment's starting position,
                    // and restore it here.
                    path.moveTo(subpathX, subpathY);
                    lastX = subpathX;
                    lastY = subpathY;
                    lastControlX = subpathX;
                    lastControlY = subpathY;
                    break;
                }
            }
            if (!wasCurve) {
                lastControlX = lastX;
                lastControlY = lastY;
            }
            // Separators are skipped after each command, so the next character read is a letter or
            // a number and the loop stops at the end of the string.
            tok.skipSeparators();
        }
    }

    private static void drawArc(Path p,
                                float lastX, float lastY, float x, float y, float a, float b,
                                float theta, int large, int sweep) {
        // The SVG rules' conversion from end points to centre and angles (SVG 1.1, F.6.5).
        a = Math.abs(a);
        b = Math.abs(b);
        // A zero radius, or an end point equal to the start, gives a straight line to the end
        // point, as the SVG rules require.
        if (a == 0 || b == 0 || (lastX == x && lastY == y)) {
            p.lineTo(x, y);
            return;
        }
        double phi = Math.toRadians(theta);
        double cos = Math.cos(phi), sin = Math.sin(phi);
        // Half the chord, turned into the ellipse's frame by -theta, gives (x1, y1); for start
        // (0,0), end (10,0) and theta 0, it is (-5, 0).
        double dx = (lastX - x) / 2, dy = (lastY - y) / 2;
        double x1 = cos * dx + sin * dy, y1 = -sin * dx + cos * dy;
        // Radii too small to span both points are scaled up equally until they just fit; with rx =
        // ry = 2 and x1 = -5 the scale is 2.5, so both radii become 5.
        double scale = Math.max(1, Math.sqrt(x1 * x1 / (a * a) + y1 * y1 / (b * b)));
        double rx = a * scale, ry = b * scale;
        double num = rx * rx * ry * ry - rx * rx * y1 * y1 - ry * ry * x1 * x1;
        // num is clamped at 0 because rounding after the scale-up can leave it slightly negative;
        // the sign chooses which of the two possible centres fits the large-arc and sweep flags.
        double coef = Math.sqrt(Math.max(0, num / (rx * rx * y1 * y1 + ry * ry * x1 * x1)))
                * (large == sweep ? -1 : 1);
        double cx1 = coef * rx * y1 / ry, cy1 = -coef * ry * x1 / rx;
        float cx = (float) (cos * cx1 - sin * cy1 + (lastX + x) / 2);
        // In the example num is 0, so the coefficient is 0 and the centre is the chord's midpoint,
        // (5, 0).
        float cy = (float) (sin * cx1 + cos * cy1 + (lastY + y) / 2);
        double start = Math.atan2((y1 - cy1) / ry, (x1 - cx1) / rx);
        // The angles are those of the start and end points about the centre on the unit circle; in
        // the example the start is atan2(0,-1) = pi and the end is 0, so the extent is -pi.
        double extent = Math.atan2((-y1 - cy1) / ry, (-x1 - cx1) / rx) - start;
        if (sweep == 0 && extent > 0) extent -= 2 * Math.PI;
        // The extent is wrapped so its sign follows the sweep flag; with sweep 1 the example's -pi
        // becomes pi, while sweep 0 keeps it negative.
        if (sweep != 0 && extent < 0) extent += 2 * Math.PI;
        // Path.arcTo draws only axis-aligned ellipses, so the path is turned into the ellipse's
        // axes for the arc and back again.
        Matrix turn = new Matrix();
        turn.setRotate(-theta, cx, cy);
        // p.transform turns the whole path, so segments drawn earlier turn too, and the second
        // transform turns them back.
        p.transform(turn);
        p.arcTo(new RectF((float) (cx - rx), (float) (cy - ry), (float) (cx + rx), (float) (cy + ry)),
                (float) Math.toDegrees(start), (float) Math.toDegrees(extent));
        turn.setRotate(theta, cx, cy);
        p.transform(turn);
    }
}
