/*
 * Builds a four-vertex mesh through MeshData and reads each attribute back through its own
 * accessor. It then edits a texcoord and a position in place and builds two faces in a FaceSet.
 * Vertex i keeps its position, texcoord and colour at index i of their buffers, and edits made
 * through the accessors show in buffers taken earlier.
 */
package com.cmcm.gl.engine.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cmcm.gl.engine.geometry.buffer.VertexBuffer;
import com.cmcm.gl.engine.scene.face.FaceSet;

import org.junit.Test;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class MeshDataTest {

    @Test
    public void eachVertexKeepsItsPointUvAndColourAtOneIndexAndFacesIndexThem() {
        MeshData data = new MeshData(4, true, false, true);
        for (int i = 0; i < 4; i++) {
            // Vertex i gets position (i, 10 + i, 20 + i), texcoord (i / 4, 1 - i / 4) and, in the
            // last argument, an alpha of i / 3.
            data.addVertex(i, 10 + i, 20 + i, i / 4f, 1 - i / 4f, 0, 0, -1, 1, 0.5f, 0.25f, i / 3f);
        }
        data.finish();
        assertNull(data.normals());
        assertEquals(4, data.points().count());
        assertEquals(12, data.points().getY(2), 0);
        FloatBuffer uvs = data.texcoords().buffer();
        assertEquals(0.5f, uvs.get(4), 0);
        assertEquals(0.5f, uvs.get(5), 0);
        assertEquals(0.25f, data.uvs().get(3), 0);
        assertTrue(data.hasColors());
        // Colours take four floats per vertex, so float 3 * 4 + 3 is vertex 3's alpha, which is 3
        // / 3 = 1.
        assertEquals(1f, data.getBufferHolder().getBuffer().get(3 * 4 + 3), 0);
        // Float 3, vertex 1's second texcoord, was 1 - 1 / 4 = 0.75. After this write it reads
        // 0.25 in the buffer taken before the write.
        data.texcoords().set(1, 1.0f - data.texcoords().get(1));
        assertEquals(0.25f, uvs.get(2), 0);
        assertEquals(0.25f, uvs.get(3), 0);

        VertexBuffer points = data.positions();
        Vector3 p = points.get(1);
        p.add(new Vector3(5, 5, 5));
        points.set(1, p);
        // Vertex 1 was (1, 11, 21), and adding 5 gives (6, 16, 26). With three floats per vertex,
        // its y sits at float 4.
        assertEquals(16, points.getBuffer().get(4), 0);
        assertTrue(points.isDirty());

        FaceSet faces = new FaceSet(3);
        faces.addTriangle((short) 0, (short) 2, (short) 1);
        faces.addFace((short) 0, (short) 3, (short) 2);
        ShortBuffer indices = faces.buffer();
        // Two three-index faces give six shorts. Short 4 is the second face's middle index, 3.
        assertEquals(6, indices.limit());
        assertEquals(3, indices.get(4));
        assertEquals(2, faces.count());
        assertEquals(3, faces.getB(1));
    }
}
