/*
 * Shared grid meshes stay null until init builds them. Quad, wideQuad and tallQuad use reversed
 * triangles; grid3x3 and flippedQuad do not.
 */
package com.cmcm.gl.engine.mesh;

public class Meshes {

    public static GridMesh flippedQuad;
    public static GridMesh grid3x3;
    public static GridMesh quad;
    public static GridMesh tallQuad;
    public static GridMesh wideQuad;

    public static void init() {
        quad = new GridMesh(1, 1, true);
        wideQuad = new GridMesh(2, 1, true);
        tallQuad = new GridMesh(1, 2, true);
        flippedQuad = new FlippedGridMesh(1, 1);
        grid3x3 = new GridMesh(3, 3);
    }

}
