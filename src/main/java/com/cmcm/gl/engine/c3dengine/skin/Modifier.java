/*
 * Contract for a mesh change; ModelUpdater.addModifier calls setMesh before apply is ever reached.
 */
package com.cmcm.gl.engine.c3dengine.skin;

import com.cmcm.gl.engine.c3dengine.skin.mesh.Mesh;

public interface Modifier {

    void apply();    // 应用变换

    void setMesh(Mesh mesh);
}
