/*
 * Base holding a Mesh reference that setMesh replaces; subclasses read the protected field.
 */
package com.cmcm.gl.engine.c3dengine.skin.mesh;

public class MeshHolder {

    protected Mesh mesh;

    public void setMesh(Mesh o) {
        mesh = o;
    }
}
