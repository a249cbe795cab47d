package com.cmcm.gl.engine.texcache;

/** The pool of text textures. */
class ObjectPool extends com.cmcm.gl.engine.util.ObjectPool<TextTexture> {
    @Override
    public TextTexture createItem() {
        return new TextTexture();
    }
}
