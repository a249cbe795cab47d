/*
 * Declares a package-private class with no fields or methods.
 */
package com.cmcm.gl.engine.texture2;

class TextureHelper {
}
