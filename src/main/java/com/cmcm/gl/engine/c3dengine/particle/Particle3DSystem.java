/*
 * Lays out each particle quad as flat corner offsets around the origin and stores the particle
 * position in the normal of every corner, but only while the shader from ParticleShader is
 * installed. The constructor installs that shader. setCustomShader records whether it is still the
 * active one. With any other shader, updatePoints and updateNormals fall back to the parent's
 * versions.
 */
package com.cmcm.gl.engine.c3dengine.particle;

import com.cmcm.gl.engine.graphics.shader.ShaderProgram;

public class Particle3DSystem extends ParticleSystem {

    private boolean usesDefaultShader = true;

    public Particle3DSystem(int num, boolean doubleFaced) {
        super(num, doubleFaced);
        initShader();
    }

    private void initShader() {
        setCustomShader(ParticleShader.getShader());
    }

    @Override
    public void setCustomShader(ShaderProgram customShader) {
        super.setCustomShader(customShader);
        // Compared by reference, so a separate program instance switches both update methods to
        // the parent's path.
        if (customShader == ParticleShader.getShader()) {
            usesDefaultShader = true;
        } else {
            usesDefaultShader = false;
        }
    }

    @Override
    protected void updateNormals(Sprite particle) {
        if (usesDefaultShader) {
            // All four corners get the same position, so every vertex of the quad carries its
            // particle's centre rather than an offset.
            normals().set((particle.bottomRightIndex), particle.position);
            normals().set((particle.bottomLeftIndex), particle.position);
            normals().set((particle.topRightIndex), particle.position);
            normals().set((particle.topLeftIndex), particle.position);
            particle.clearAnimDirty();
        } else {
            super.updateNormals(particle);
        }
    }

    private String name = "Particle3DEffect";

    @Override
    protected void updatePoints(Sprite particle) {
        if (usesDefaultShader) {
            if (particle.isVisible()) {
                // Corners are offsets from the centre at z = 0, not placed positions; width 10 and
                // height 4 give bottomRight (5, -2, 0) and topLeft (-5, 2, 0).
                float hw = particle.getWidth() * 0.5f;
                float hh = particle.getHeight() * 0.5f;
                particle.bottomRight.x = hw;
                particle.bottomRight.y = -hh;
                particle.bottomRight.z = 0;
                particle.bottomLeft.x = -hw;
                particle.bottomLeft.y = -hh;
                particle.bottomLeft.z = 0;
                particle.topRight.x = hw;
                particle.topRight.y = hh;
                particle.topRight.z = 0;
                particle.topLeft.x = -hw;
                particle.topLeft.y = hh;
                particle.topLeft.z = 0;
                // Only x and y are scaled and nothing is rotated or translated here; scale (2, 1)
                // turns that bottomRight into (10, -2, 0).
                if (particle.getScaleX() != 1f
                        || particle.getScaleY() != 1f) {
                    particle.bottomRight.x *= particle.scale.x;
                    particle.bottomLeft.x *= particle.scale.x;
                    particle.topRight.x *= particle.scale.x;
                    particle.topLeft.x *= particle.scale.x;
                    particle.bottomRight.y *= particle.scale.y;
                    particle.bottomLeft.y *= particle.scale.y;
                    particle.topRight.y *= particle.scale.y;
                    particle.topLeft.y *= particle.scale.y;
                }
            } else {
                // A hidden particle collapses to a zero-area quad.
                particle.bottomRight.x = 0;
                particle.bottomLeft.x = 0;
                particle.topRight.x = 0;
                particle.topLeft.x = 0;
                particle.bottomRight.y = 0;
                particle.bottomLeft.y = 0;
                particle.topRight.y = 0;
                particle.topLeft.y = 0;
                particle.bottomRight.z = 0;
                particle.bottomLeft.z = 0;
                particle.topRight.z = 0;
                particle.topLeft.z = 0;
            }
            points().set(particle.bottomRightIndex, particle.bottomRight);
            points().set(particle.bottomLeftIndex, particle.bottomLeft);
            points().set(particle.topRightIndex, particle.topRight);
            points().set(particle.topLeftIndex, particle.topLeft);
            particle.clearMatrixDirty();
        } else {
            super.updatePoints(particle);
        }
    }

}
