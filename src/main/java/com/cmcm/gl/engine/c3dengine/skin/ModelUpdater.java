/*
 * Wraps a Model2 in a Mesh that is built and measured once, in the constructor. Each update call
 * writes the cached vertex positions back into the model's points, runs the modifiers in the order
 * they were added, then calls mesh.onLoaded. addModifier hands every modifier the shared mesh
 * before it is stored.
 */
package com.cmcm.gl.engine.c3dengine.skin;

import com.cmcm.gl.engine.c3dengine.skin.mesh.Mesh;
import com.cmcm.gl.engine.c3dengine.display.Model2;

import java.util.ArrayList;

public class ModelUpdater {

    Mesh mesh;
    ArrayList<Modifier> modifiers;

    public ModelUpdater(Model2 o) {
        mesh = new Mesh();
        mesh.load(o);
        mesh.computeBounds();
        modifiers = new ArrayList<Modifier>();
    }

    public void update() {
        // Restores the points to each Vertex's stored copy, so point edits left by the previous
        // update are overwritten before the modifiers run.
        mesh.writeBack();
        for (int i = 0, j = modifiers.size(); i < j; ++i) {
            modifiers.get(i).apply();
        }
        mesh.onLoaded();
    }

    public void addModifier(Modifier other) {
        other.setMesh(mesh);
        modifiers.add(other);
    }
}
