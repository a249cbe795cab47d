package com.elbelix.engine.core.widget;

import com.cmcm.gl.engine.c3dengine.display.DisplayContainer;
import com.cmcm.theme.build.ThemeRenderer;

import java.util.HashMap;

/**
 * A textured UV sphere centred on its position: columns segments around the y axis, rows from pole to pole. The
 * texture wraps once around it (u along the columns, v from the top pole down).
 */
public class SphereNode extends TextureWidget {
    private final HashMap<String, BitmapCache> passTextures = new HashMap<>();

    public SphereNode(ThemeRenderer owner, float radius, int columns, int rows) {
        super(owner, new DisplayContainer((columns + 1) * (rows + 1), columns * rows * 2, true, true, false, false));
        for (int r = 0; r <= rows; r++) {
            double lat = Math.PI * r / rows;
            for (int c = 0; c <= columns; c++) {
                double lon = 2 * Math.PI * c / columns;
                float nx = (float) (Math.sin(lat) * Math.sin(lon));
                float ny = (float) Math.cos(lat);
                float nz = (float) (Math.sin(lat) * Math.cos(lon));
                node.vertices().addVertex(nx * radius, ny * radius, nz * radius, (float) c / columns, (float) r / rows,
                        nx, ny, nz, 1, 1, 1, 1);
            }
        }
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                short a = (short) (r * (columns + 1) + c);
                short b = (short) (a + columns + 1);
                node.faces().addFace(a, b, (short) (a + 1));
                node.faces().addFace((short) (a + 1), b, (short) (b + 1));
            }
        }
    }

    /** A draw callback may draw the sphere several times a frame, each pass with its own texture: bind the current one. */
    @Override
    public void drawNode() {
        if (textureCache != null) {
            if (!textureCache.matches(owner, texturePath, byName, repeat)) {
                BitmapCache cache = passTextures.get(texturePath);
                textureCache = cache != null && cache.matches(owner, texturePath, byName, repeat)
                        ? cache : BitmapCache.obtain(owner, texturePath, byName, repeat);
                textureCache.markUsed();
                node.texture(textureCache.getTexture());
            }
            passTextures.put(texturePath, textureCache);
        }
        super.drawNode();
    }
}
