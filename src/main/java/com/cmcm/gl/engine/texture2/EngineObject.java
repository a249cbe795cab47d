package com.cmcm.gl.engine.texture2;

import com.cmcm.gl.engine.node.Renderable;
import com.cmcm.gl.engine.node.Sprite;

/**
 * A GL object that draw items use, such as a texture. Items hand it to the render frame in the prepare pass;
 * the frame calls update() when that pass ends and load() then finish() before the draw pass, on the GL thread.
 */
public interface EngineObject {
    int getWidth();

    int getHeight();

    int getTextureId();

    /** The GL name, the same as getTextureId(). */
    default int getId() {
        return getTextureId();
    }

    /** Called for an item just before it draws with this object. */
    default void prepare(Renderable item) {
        onEvent(item);
    }

    /** Called while a sprite's mesh is set up for drawing with this object. */
    default void apply(Sprite sprite) {
        onEvent(sprite);
    }

    default void onEvent(Renderable item) {
    }

    default void update() {
    }

    default void load() {
    }

    default void finish() {
    }

    default void onAttach() {
    }

    default void onDetach() {
    }

    default void refresh() {
    }

    default int getByteSize() {
        return getWidth() * getHeight() * 4;
    }
}
