/*
 * Flattens path text into a polyline with cumulative arc lengths, then maps a frame number to a
 * point along it. The constructor calls parse once per path string, or once per d attribute for
 * markup, and parse sends every vertex, including 16 samples per curve, through add. applyAttrs
 * overrides duration, loop and scale afterwards, and getPosition only reads this state.
 */
package com.cmcm.theme.build.motion.path;

import android.text.TextUtils;

import com.cmcm.theme.build.ThemeRenderer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A path a widget can follow: an SVG file (its path "d" attributes) or a path string (M/L/H/V/C/Q/Z, relative in lower
 * case), flattened into a polyline and walked by arc length over {@code duration} frames.
 */
public class PathData {
    /**
     * Whitespace is required before d, so attributes such as id do not match; all captured values
     * are appended to one polyline in order.
     */
    private static final Pattern D_ATTR = Pattern.compile("\\sd\\s*=\\s*\"([^\"]*)\"");
    private static final Pattern TOKEN = Pattern.compile("[MmLlHhVvCcQqZz]|-?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?");
    private static final int CURVE_STEPS = 16;

    /**
     * points holds x,y pairs at twice the capacity of lengths; lengths[k] is the distance walked
     * from the first point to point k.
     */
    private float[] points = new float[64];
    private float[] lengths = new float[32];
    private int count;
    private int duration = 60;
    private boolean loop = true;
    private float scale = 1f;

    public PathData(ThemeRenderer renderer, String content) {
        if (content == null) return;
        if (content.indexOf('<') >= 0) {
            Matcher m = D_ATTR.matcher(content);
            while (m.find()) parse(m.group(1));
        } else {
            parse(content);
        }
    }

    public static PathData applyAttrs(Map<String, String> attrs, PathData path) {
        // Truncated and kept at least 1, e.g. "2.7" gives 2 and "0" gives 1, so getPosition never
        // divides by zero; malformed numbers throw NumberFormatException.
        if (!TextUtils.isEmpty(attrs.get("duration"))) path.duration = Math.max(1, (int) Float.parseFloat(attrs.get("duration")));
        if (!TextUtils.isEmpty(attrs.get("loop"))) path.loop = Boolean.parseBoolean(attrs.get("loop"));
        if (!TextUtils.isEmpty(attrs.get("scale"))) path.scale = Float.parseFloat(attrs.get("scale"));
        return path;
    }

    private void parse(String d) {
        Matcher m = TOKEN.matcher(d);
        ArrayList<String> tokens = new ArrayList<String>();
        while (m.find()) tokens.add(m.group());
        // Each call restarts at the origin, so a relative move opening a later d attribute is
        // measured from 0,0, not from the previous path's end.
        float x = 0, y = 0, startX = 0, startY = 0;
        char cmd = 'M';
        int i = 0;
        while (i < tokens.size()) {
            String t = tokens.get(i);
            // A number token leaves cmd unchanged, so extra coordinates repeat the last command;
            // after M they become lines through the switch to L or l below.
            if (Character.isLetter(t.charAt(0))) {
                cmd = t.charAt(0);
                i++;
                if (cmd == 'Z' || cmd == 'z') {
                    x = startX;
                    y = startY;
                    add(x, y);
                    continue;
                }
            }
            boolean rel = Character.isLowerCase(cmd);
            float ox = rel ? x : 0, oy = rel ? y : 0;
            switch (Character.toUpperCase(cmd)) {
                case 'M':
                    x = ox + num(tokens, i++);
                    y = oy + num(tokens, i++);
                    startX = x;
                    startY = y;
                    add(x, y);
                    cmd = rel ? 'l' : 'L';
                    break;
                case 'L':
                    x = ox + num(tokens, i++);
                    y = oy + num(tokens, i++);
                    add(x, y);
                    break;
                case 'H':
                    x = ox + num(tokens, i++);
                    add(x, y);
                    break;
                case 'V':
                    y = oy + num(tokens, i++);
                    add(x, y);
                    break;
                case 'C':
                case 'Q': {
                    boolean cubic = Character.toUpperCase(cmd) == 'C';
                    float x1 = ox + num(tokens, i++), y1 = oy + num(tokens, i++);
                    float x2 = cubic ? ox + num(tokens, i++) : x1, y2 = cubic ? oy + num(tokens, i++) : y1;
                    float ex = ox + num(tokens, i++), ey = oy + num(tokens, i++);
                    // Starting at s = 1 skips the start point already added; the last sample, u =
                    // 1, is exactly the end point.
                    for (int s = 1; s <= CURVE_STEPS; s++) {
                        float u = s / (float) CURVE_STEPS, v = 1 - u;
                        if (cubic) {
                            add(v * v * v * x + 3 * v * v * u * x1 + 3 * v * u * u * x2 + u * u * u * ex,
                                    v * v * v * y + 3 * v * v * u * y1 + 3 * v * u * u * y2 + u * u * u * ey);
                        } else {
                            add(v * v * x + 2 * v * u * x1 + u * u * ex, v * v * y + 2 * v * u * y1 + u * u * ey);
                        }
                    }
                    x = ex;
                    y = ey;
                    break;
                }
                // Reached for numbers following Z, which are skipped one at a time.
                default:
                    i++;
            }
        }
    }

    private static float num(List<String> tokens, int i) {
        return i < tokens.size() ? Float.parseFloat(tokens.get(i)) : 0f;
    }

    private void add(float x, float y) {
        // Grows both arrays together, e.g. at 32 points lengths becomes 64 long and points 128.
        if (count == lengths.length) {
            points = Arrays.copyOf(points, count * 4);
            lengths = Arrays.copyOf(lengths, count * 2);
        }
        points[count * 2] = x;
        points[count * 2 + 1] = y;
        lengths[count] = count == 0 ? 0 : lengths[count - 1] + (float) Math.hypot(x - points[count * 2 - 2], y - points[count * 2 - 1]);
        count++;
    }

    /**
     * The point reached after {@code frame} frames, scaled and with y pointing up as in GL. Returns false once a path
     * that does not loop has been walked to its end (out then holds the end point) or when the path is empty.
     */
    public boolean getPosition(int frame, float[] out) {
        if (count == 0) return false;
        boolean running = loop || frame < duration;
        // Example: points (0,0), (3,4), (3,10) give lengths 0, 5, 11; frame 30 of 60 targets 5.5,
        // the scan stops at k = 2 on a segment 6 long, u = 0.5/6, so x = 3 and y = 4.5, output as
        // -4.5.
        float target = (loop ? (frame % duration) / (float) duration : Math.min(1f, frame / (float) duration)) * lengths[count - 1];
        int k = 1;
        while (k < count - 1 && lengths[k] < target) k++;
        // Repeated points make a zero-length segment and u = 1; a single-point path returns that
        // point for every frame.
        float segment = count == 1 ? 0 : lengths[k] - lengths[k - 1];
        float u = segment > 0 ? (target - lengths[k - 1]) / segment : 1f;
        int a = count == 1 ? 0 : k - 1, b = count == 1 ? 0 : k;
        out[0] = (points[a * 2] + (points[b * 2] - points[a * 2]) * u) * scale;
        out[1] = -(points[a * 2 + 1] + (points[b * 2 + 1] - points[a * 2 + 1]) * u) * scale;
        return running;
    }
}
