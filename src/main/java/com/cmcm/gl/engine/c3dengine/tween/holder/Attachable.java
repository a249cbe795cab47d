package com.cmcm.gl.engine.c3dengine.tween.holder;

import com.cmcm.gl.engine.c3dengine.tween.Tween;

/** Something a tween runs on; it holds the tween that drives it now. */
public interface Attachable {
    Tween getTweenChild();

    void setTweenChild(Tween tween);
}
