/*
 * Ordered vertex list for one triangle; Mesh.load adds three shared Vertex objects, so faces see
 * edits made through any of them.
 */
package com.cmcm.gl.engine.c3dengine.skin.mesh;

import java.util.ArrayList;

public class Face {

    private ArrayList<Vertex> vertices;

    public Face() {
        vertices = new ArrayList<Vertex>();
    }

    public ArrayList<Vertex> getVertices() {
        return vertices;
    }

    public void addVertex(Vertex vertex) {
        vertices.add(vertex);
    }

}
