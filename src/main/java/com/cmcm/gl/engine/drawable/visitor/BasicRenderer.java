/*
 * Draws sprite nodes and sets the GL state around them. drawWithTransform clips each sprite
 * against the render2 sprite passed in. It rebuilds the sprite's model matrix only when either
 * matrix is dirty, then draws the sprite. It sets doubleSided from whether the passed-in sprite is
 * in a transformed tree. The other methods act on a sprite directly: renderMesh brings its mesh
 * buffers up to date, applyCulling turns face culling on or off from doubleSided, and
 * beginEffect/endEffect apply clips and then draw them, but only when effectEnabled is set.
 */
package com.cmcm.gl.engine.drawable.visitor;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.cmcm.gl.engine.GLDebug;
import com.cmcm.gl.engine.drawable.assist.clip.SpriteClipper;
import com.cmcm.gl.engine.node.Renderable;
import com.cmcm.gl.engine.node.Sprite;
import com.cmcm.gl.engine.render.RenderFrame;

public class BasicRenderer implements Renderer {
    @Override
    public void draw(int index, Renderable renderable) {

    }

    @Override
    public void drawWithTransform(int index, Renderable item, final com.cmcm.gl.engine.render2.Sprite sprite) {
        Sprite element = (Sprite) item;

        element.visible = SpriteClipper.clip(element, sprite);

        if (element.visible) {
            if (sprite.matrixDirty || element.matrixDirty) {
                // The model matrix is the world matrix times the local matrix, with world on the
                // left. Swapping the operands would give a different transform.
                Matrix.multiplyMM(element.modelMatrix, 0, sprite.worldMatrix, 0, element.localMatrix, 0);
                element.matrixDirty = false;
                GLDebug.countVmatrix();
            }

            element.draw(index);
            if (sprite.inTransformedTree) {
                element.doubleSided = true;
            } else {
                element.doubleSided = false;
            }
        } else {
            // A hidden sprite is marked dirty, so its model matrix is rebuilt once it becomes
            // visible again, even if the world matrix is no longer flagged.
            element.matrixDirty = true;
        }
    }

    public void renderMesh(Sprite sprite) {
        sprite.mesh.ensureBuffers();
        sprite.mesh.update(sprite);
    }

    public void applyCulling(Sprite sprite) {
        if (sprite.doubleSided) {
            GLDebug.countTwoSide();
            GLES20.glDisable(GLES20.GL_CULL_FACE);
        } else {
            GLES20.glEnable(GLES20.GL_CULL_FACE);
        }
    }

    public void beginEffect(Sprite sprite) {
        if (sprite.effectEnabled) {
            RenderFrame.applyClip(sprite);
        }
    }

    public void endEffect(Sprite sprite) {
        if (sprite.effectEnabled) {
            RenderFrame.drawClips();
        }
    }
}
