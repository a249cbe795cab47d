/*
 * Draws a textured strip as 9 rows of left/right vertex pairs that hang below an anchor and trail
 * it like a rope. The constructor lays the rows straight down. Each updateChain call pins the top
 * row to the anchor and lets the lower rows ease after it. Both paths end by writing node x and y
 * into the sprite's point buffer.
 */
package com.elbelix.engine.core.widget;

import com.cmcm.gl.engine.c3dengine.display.TexturedSprite;
import com.cmcm.gl.engine.c3dengine.util.ScreenUtil;
import com.cmcm.gl.engine.scene.Vector3;

import java.util.ArrayList;

public class SwayRope extends TexturedSprite
{
    /**
     * Holds 18 vertices of x, y, z; only x and y are ever written, so z stays 0.
     */
    private float[] vertexData;
    
    private float width;
    private float height;
    private ArrayList<Vector3> segments;
    private float segmentLength;
    private int segmentCount;
    private Vector3 scratch;
    private float halfWidth;
    
    private final float stiffness = 0.12f;

    public SwayRope()
    {
        super(200, 200, 1, 8);

        scratch = new Vector3();

        useVBO(false);
        vertexData = new float[9 * 2 * 3];

        segments = new ArrayList<Vector3>();
        width = ScreenUtil.scaleByX(40);
        height = ScreenUtil.scaleByX(40);
        halfWidth = width / 2;
        segmentLength = height / 8;

        flipVerticalUV();
        // layoutSegments reads indices up to 17 and vertexData fits 18 vertices, so the sprite is
        // expected to have exactly 18 points.
        segmentCount = points().size();
        for (int i = 0; i < segmentCount; i++) {
            segments.add(new Vector3());
        }

        layoutSegments();
    }

    private void layoutSegments()
    {
        float y = 0;
        for (int i = 0; i <= 8; i++) {
            Vector3 v3 = segments.get(i * 2);
            v3.x = -halfWidth;
            v3.y = y;

            v3 = segments.get(i * 2 + 1);
            v3.x = halfWidth;
            v3.y = y;

            // Rows step down by height/8, so the ninth row sits at y = -height.
            y -= segmentLength;
        }

        uploadVertices();
    }

    private void uploadVertices()
    {
        for (int i = 0; i < segments.size(); i++) {
            Vector3 v3 = segments.get(i);
            
            int offset = i * 3;
            vertexData[offset] = v3.x;
            vertexData[ offset + 1 ] = v3.y;
        }

        // Rewinding first makes put overwrite the buffer from its start rather than continuing
        // after the previous write.
        points().buffer().position(0);
        points().buffer().put(vertexData);
    }

    public void updateChain(Vector3 pos, double time, double tilt)
    {
        // the top pair of nodes is pinned to the anchor, rotated by the tilt
        {
            Vector3 node0 = segments.get(0);
            // scratch serves both offsets, so it is zeroed before each rotation.
            scratch.zero();
            scratch.x = -halfWidth;
            scratch.rotateZ((float) tilt);

            node0.x = scratch.x + pos.x;
            node0.y = scratch.y + pos.y;
            node0.z = scratch.z + pos.z;

            node0 = segments.get(1);
            scratch.zero();
            scratch.x = halfWidth;
            scratch.rotateZ((float) tilt);

            node0.x = scratch.x + pos.x;
            node0.y = scratch.y + pos.y;
            node0.z = scratch.z + pos.z;
        }

        // every lower pair eases toward the pair above it
        for (int i = 1; i <= 8; i++) {
            Vector3 node = segments.get(i * 2);
            Vector3 node2 = segments.get(i * 2 + 1);

            Vector3 parent = segments.get((i - 1) * 2);
            Vector3 parent2 = segments.get((i - 1) * 2 + 1);

            // Each call closes 12% of the gap, so a gap of 10 shrinks to 8.8. Rows run top-down,
            // so each row follows the row above as already moved in this call.
            node.x += (parent.x - node.x) * stiffness;
            node.y += (parent.y - node.y) * stiffness;
            node.z += (parent.z - node.z) * stiffness;

            node2.x += (parent2.x - node2.x) * stiffness;
            node2.y += (parent2.y - node2.y) * stiffness;
            node2.z += (parent2.z - node2.z) * stiffness;
        }

        uploadVertices();
    }

}
