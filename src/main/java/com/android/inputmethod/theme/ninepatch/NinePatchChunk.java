package com.android.inputmethod.theme.ninepatch;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * The nine-patch of a raw ".9.png" bitmap, read from its one-pixel border: black marks on the top and left
 * lines are the stretchable ranges, on the bottom and right lines the content area. {@link #toChunk()} gives
 * the binary chunk (Res_png_9patch) that NinePatch and NinePatchDrawable take.
 */
public class NinePatchChunk {
    private static final int BLACK = 0xFF000000;
    private static final int NO_COLOR = 0x00000001;

    public final List<PatchDivision> xDivisions = new ArrayList<PatchDivision>();
    public final List<PatchDivision> yDivisions = new ArrayList<PatchDivision>();
    public final Rect padding = new Rect();

    /**
     * True if the border holds only black marks and transparency, with marks on the top and left lines.
     */
    public static boolean isNinePatch(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() < 3 || bitmap.getHeight() < 3) {
            return false;
        }
        List<PatchDivision> top = marks(bitmap, true, 0);
        List<PatchDivision> left = marks(bitmap, false, 0);
        return top != null && !top.isEmpty() && left != null && !left.isEmpty()
                && marks(bitmap, true, bitmap.getHeight() - 1) != null
                && marks(bitmap, false, bitmap.getWidth() - 1) != null;
    }

    /**
     * Reads a bitmap that {@link #isNinePatch} accepts. Without content marks the content area is the first
     * stretchable range, as aapt has it.
     */
    public static NinePatchChunk parse(Bitmap bitmap) {
        NinePatchChunk chunk = new NinePatchChunk();
        chunk.xDivisions.addAll(marks(bitmap, true, 0));
        chunk.yDivisions.addAll(marks(bitmap, false, 0));
        PatchDivision x = contentRange(marks(bitmap, true, bitmap.getHeight() - 1), chunk.xDivisions);
        PatchDivision y = contentRange(marks(bitmap, false, bitmap.getWidth() - 1), chunk.yDivisions);
        chunk.padding.set(x.start, y.start, bitmap.getWidth() - 2 - x.end, bitmap.getHeight() - 2 - y.end);
        return chunk;
    }

    public byte[] toChunk() {
        int colors = (2 * xDivisions.size() + 1) * (2 * yDivisions.size() + 1);
        ByteBuffer buffer = ByteBuffer.allocate(32 + 8 * (xDivisions.size() + yDivisions.size()) + 4 * colors)
                .order(ByteOrder.nativeOrder());
        buffer.put((byte) 1).put((byte) (2 * xDivisions.size())).put((byte) (2 * yDivisions.size()))
                .put((byte) colors);
        // offsets of the divisions, set when the chunk is loaded
        buffer.putInt(0).putInt(0);
        buffer.putInt(padding.left).putInt(padding.right).putInt(padding.top).putInt(padding.bottom);
        // offset of the colours
        buffer.putInt(0);
        for (PatchDivision division : xDivisions) {
            buffer.putInt(division.start).putInt(division.end);
        }
        for (PatchDivision division : yDivisions) {
            buffer.putInt(division.start).putInt(division.end);
        }
        for (int i = 0; i < colors; i++) {
            buffer.putInt(NO_COLOR);
        }
        return buffer.array();
    }

    private static PatchDivision contentRange(List<PatchDivision> marks, List<PatchDivision> stretch) {
        if (marks.isEmpty()) {
            return stretch.get(0);
        }
        return new PatchDivision(marks.get(0).start, marks.get(marks.size() - 1).end);
    }

    /**
     * The runs of black pixels on one border line, in coordinates of the image inside the border;
     * null if the line holds a pixel that is neither black nor transparent.
     */
    private static List<PatchDivision> marks(Bitmap bitmap, boolean horizontal, int line) {
        int length = (horizontal ? bitmap.getWidth() : bitmap.getHeight()) - 2;
        List<PatchDivision> runs = new ArrayList<PatchDivision>();
        int start = -1;
        for (int i = 0; i <= length; i++) {
            int color = i == length ? 0 : horizontal ? bitmap.getPixel(i + 1, line) : bitmap.getPixel(line, i + 1);
            if (color != BLACK && Color.alpha(color) != 0) {
                return null;
            }
            if (color == BLACK && start < 0) {
                start = i;
            } else if (color != BLACK && start >= 0) {
                runs.add(new PatchDivision(start, i));
                start = -1;
            }
        }
        return runs;
    }
}
