/*
 * Holds the one shared TextureManager, created on first access.
 */
package com.a.a.a.texture.cache;

/**
 * 由jvm保证线程安全问题，因为它只在类初始化的时候执行一次
 */
class TextureManagerHolder {

    static final TextureManager INSTANCE = new TextureManager();
}
