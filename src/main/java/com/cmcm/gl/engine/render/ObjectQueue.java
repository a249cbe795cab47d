/*
 * Holds engine objects queued during a frame. updateAll calls update on each object and keeps them
 * all, while processAll loads and finishes each object in insertion order and then empties the
 * list.
 */
package com.cmcm.gl.engine.render;

import com.cmcm.gl.engine.texture2.BaseTexture;
import com.cmcm.gl.engine.texture2.EngineObject;

import java.util.ArrayList;

public class ObjectQueue {
    private ArrayList<EngineObject> objects = new ArrayList<>();

    public ObjectQueue() {
    }

    public void updateAll() {
        for(int i = 0; i < this.objects.size(); ++i) {
            EngineObject obj = this.objects.get(i);
            obj.update();
        }

    }

    public void add(EngineObject object) {
        this.objects.add(object);
    }

    public void processAll() {
        for(int i = 0; i < this.objects.size(); ++i) {
            EngineObject obj = this.objects.get(i);
            // BaseTexture.prepare runs once per object, immediately before that object's load.
            BaseTexture.prepare();
            obj.load();
            obj.finish();
        }

        this.objects.clear();
    }

    public void clear() {
        this.objects.clear();
    }
}
