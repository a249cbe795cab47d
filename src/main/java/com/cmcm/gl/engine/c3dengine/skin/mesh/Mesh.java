/*
 * Builds Vertex and Face wrappers over a Model2's point and face sets, then measures them. load
 * must run before computeBounds. load binds one Vertex per point and gives each face the shared
 * Vertex objects picked by its three indices. computeBounds finds the axis-aligned bounds, ranks
 * the axes by extent, and stores each vertex's normalized coordinates. writeBack copies every
 * vertex's cached position into the point set.
 */
package com.cmcm.gl.engine.c3dengine.skin.mesh;

import com.cmcm.gl.engine.c3dengine.display.Model2;
import com.cmcm.gl.engine.scene.face.FaceSet;
import com.cmcm.gl.engine.scene.geometry.PointSet;

import java.util.ArrayList;

public class Mesh {

    protected ArrayList<Vertex> vertices;
    protected ArrayList<Face> faces;

    protected float minX, minY, minZ, maxX, maxY, maxZ;
    protected float sizeX, sizeY, sizeZ;
    protected int axisMax, axisMid, axisMin;

    public Mesh() {
        vertices = new ArrayList<Vertex>();
        faces = new ArrayList<Face>();
    }

    public ArrayList<Vertex> getVertices() {
        return vertices;
    }

    public void load(Model2 model) {
        PointSet p_set = model.points();
        FaceSet set = model.faces();
        // load appends without clearing, so a second call adds duplicate vertices, and its faces
        // index into the first batch.
        int nv = p_set.count(), nt = set.count();
        for (int i = 0; i < nv; i++) {
            Vertex vertex = new Vertex();
            vertex.bind(i, p_set);
            vertices.add(vertex);
        }

        for (int i = 0; i < nt; i++) {
            Face face = new Face();
            short indexA = set.getA(i);
            short indexB = set.getB(i);
            short indexC = set.getC(i);
            // Face indices come back as short and must lie within the vertices loaded above, or
            // get throws.
            face.addVertex(vertices.get(indexA));
            face.addVertex(vertices.get(indexB));
            face.addVertex(vertices.get(indexC));
            faces.add(face);
        }
    }

    public ArrayList<Face> getFaces() {
        return faces;
    }

    public void computeBounds() {
        int size = getVertices().size();
        for (int i = 0; i < size; i++) {
            Vertex vertex = getVertices().get(i);
            // The first vertex seeds both min and max; with no vertices, all bounds and sizes stay
            // 0.
            if (i == 0) {
                minX = maxX = vertex.getX();
                minY = maxY = vertex.getY();
                minZ = maxZ = vertex.getZ();
            } else {
                minX = Math.min(minX, vertex.getX());
                minY = Math.min(minY, vertex.getY());
                minZ = Math.min(minZ, vertex.getZ());
                maxX = Math.max(maxX, vertex.getX());
                maxY = Math.max(maxY, vertex.getY());
                maxZ = Math.max(maxZ, vertex.getZ());
            }
            // Resyncs the vertex's stored copy with its current point, which is what later
            // writeBack calls restore.
            vertex.setPosition(vertex.getX(), vertex.getY(), vertex.getZ());
        }

        sizeX = maxX - minX;
        sizeY = maxY - minY;
        sizeZ = maxZ - minZ;

        // Every outcome, ties included, reaches one branch, and each branch assigns 1, 2 and 4
        // once each. With sizes 2, 2, 1, max matches sizeX and min matches sizeZ, so the second
        // branch wins; with all sizes equal, the first branch wins.
        float max = Math.max(sizeX, Math.max(sizeY, sizeZ));
        float min = Math.min(sizeX, Math.min(sizeY, sizeZ));
        if (max == sizeX && min == sizeY) {
            axisMax = 2;
            axisMid = 4;
            axisMin = 1;
        } else if (max == sizeX && min == sizeZ) {
            axisMax = 4;
            axisMid = 2;
            axisMin = 1;
        } else if (max == sizeY && min == sizeX) {
            axisMax = 1;
            axisMid = 4;
            axisMin = 2;
        } else if (max == sizeY && min == sizeZ) {
            axisMax = 4;
            axisMid = 1;
            axisMin = 2;
        } else if (max == sizeZ && min == sizeX) {
            axisMax = 1;
            axisMid = 2;
            axisMin = 4;
        } else if (max == sizeZ && min == sizeY) {
            axisMax = 2;
            axisMid = 1;
            axisMin = 4;
        }

        // Store each vertex position relative to the bounding box
        for (int i = 0; i < size; i++) {
            Vertex vertex = getVertices().get(i);
            // Each axis maps to 0..1. For example, minX -1, sizeX 4 and x 1 give 0.5. A flat axis
            // with size 0 yields NaN.
            vertex.setNormalized((vertex.getX() - minX) / sizeX, (vertex.getY() - minY) / sizeY, (vertex.getZ() - minZ) / sizeZ);
        }
    }

    public void writeBack() {
        int n = getVertices().size();
        for (int i = 0; i < n; i++) {
            Vertex vertex = getVertices().get(i);
            vertex.writeBack();
        }
    }

    /**
     * Empty hook that ModelUpdater calls after the modifiers run.
     */
    public void onLoaded() {
    }
}
