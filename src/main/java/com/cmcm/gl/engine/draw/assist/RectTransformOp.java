package com.cmcm.gl.engine.draw.assist;

import com.cmcm.gl.engine.PerfMonitor;
import com.cmcm.gl.engine.drawable.item.PooledClipItem;
import com.cmcm.gl.engine.drawable.visitor.Renderer;
import com.cmcm.gl.engine.node.Renderable;
import com.cmcm.gl.engine.render2.Sprite;

class RectTransformOp implements Renderer {

    @Override
    public void draw(int m, com.cmcm.gl.engine.node.Renderable node) {

    }

    @Override
    public void drawWithTransform(int m, Renderable node, Sprite sprite) {
        if (sprite.cullFace) return;
        PerfMonitor.cclipCount++;
        // clipping for canvas.

        PooledClipItem clipItem = (PooledClipItem) node;
        RectClipper.tmpRect.set(clipItem.bounds2);

        // apply scale
        RectClipper.tmpRect.left *= sprite.position.scale;
        RectClipper.tmpRect.top *= sprite.position.scale;
        RectClipper.tmpRect.right *= sprite.position.scale;
        RectClipper.tmpRect.bottom *= sprite.position.scale;

        // apply offset
        RectClipper.tmpRect.offset(sprite.position.offsets[0], sprite.position.offsets[1]);

        sprite.position.transform(RectClipper.tmpRect);
    }

}
