/*
 * Checks that nine-patch border marks are read into stretch divisions and padding, and then packed
 * into the binary chunk the platform draws from. A 12 x 10 bitmap is marked on its one-pixel
 * border, then recognised, parsed and serialised. Last, one coloured border pixel spoils it.
 */
package com.android.inputmethod.theme.ninepatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@RunWith(RobolectricTestRunner.class)
public class NinePatchChunkTest {
    private static final int BLACK = 0xFF000000;

    @Test
    public void borderMarksBecomeDivisionsPaddingAndChunk() {
        // 10 x 8 image inside the border: stretch x 3..6 and y 2..5, content x 1..9 and no content marks on y
        Bitmap bitmap = Bitmap.createBitmap(12, 10, Bitmap.Config.ARGB_8888);
        // An inner pixel, which plays no part in the border marks.
        bitmap.setPixel(5, 5, 0xFF808080);
        // Top-row marks at x 4..6 become the x stretch 3..6 in inner coordinates: one less for the
        // border, with the end exclusive.
        for (int x = 4; x < 7; x++) {
            bitmap.setPixel(x, 0, BLACK);
        }
        for (int y = 3; y < 6; y++) {
            bitmap.setPixel(0, y, BLACK);
        }
        for (int x = 2; x < 10; x++) {
            bitmap.setPixel(x, 9, BLACK);
        }
        assertTrue(NinePatchChunk.isNinePatch(bitmap));

        NinePatchChunk chunk = NinePatchChunk.parse(bitmap);
        assertEquals(1, chunk.xDivisions.size());
        assertEquals(3, chunk.xDivisions.get(0).start);
        assertEquals(6, chunk.xDivisions.get(0).end);
        assertEquals(2, chunk.yDivisions.get(0).start);
        assertEquals(5, chunk.yDivisions.get(0).end);
        // With no right-column marks, top and bottom padding come from the y stretch: 2 above it
        // and 8 - 5 = 3 below. Left 1 and right 10 - 9 = 1 come from the bottom marks.
        assertEquals(new Rect(1, 2, 1, 3), chunk.padding);

        ByteBuffer bytes = ByteBuffer.wrap(chunk.toChunk()).order(ByteOrder.nativeOrder());
        // A first byte of 1, then the counts: 2 x-division ints, 2 y-division ints, and 9 colours,
        // one per region of the 3 x 3 grid.
        assertArrayEquals(new byte[]{1, 2, 2, 9}, new byte[]{bytes.get(), bytes.get(), bytes.get(), bytes.get()});
        bytes.position(12);
        // Padding sits at offset 12, in left, right, top, bottom order.
        assertArrayEquals(new int[]{1, 1, 2, 3}, new int[]{bytes.getInt(), bytes.getInt(), bytes.getInt(), bytes.getInt()});
        bytes.position(32);
        assertArrayEquals(new int[]{3, 6, 2, 5}, new int[]{bytes.getInt(), bytes.getInt(), bytes.getInt(), bytes.getInt()});
        // 32 header bytes, four division ints and nine colour ints.
        assertEquals(32 + 16 + 9 * 4, bytes.capacity());

        bitmap.setPixel(8, 0, 0xFFFF0000);
        // One red pixel on the border is enough to make the bitmap no nine-patch.
        assertFalse(NinePatchChunk.isNinePatch(bitmap));
    }
}
