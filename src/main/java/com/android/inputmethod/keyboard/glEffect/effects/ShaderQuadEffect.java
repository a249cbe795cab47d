/*
 * Builds a physics scene from the JSON file named by the config label, loads its images through
 * BitmapLoader, and feeds it gravity readings through ShaderListener. The scene is created before
 * the listener is attached, because the listener writes into the shape field; the effect then
 * starts deactivated.
 */
package com.android.inputmethod.keyboard.glEffect.effects;

import android.hardware.Sensor;

import com.android.inputmethod.keyboard.glEffect.layer.LayerConfig;
import com.android.inputmethod.keyboard.glEffect.layer.LayerEffect;
import com.android.inputmethod.keyboard.glEffect.layer.LayerGroup;
import com.cmcm.gl.engine.c3dengine.physics.PhysicsScene;
import com.cmcm.gl.engine.drawable.BaseDrawable;
import com.cmcm.gl.engine.drawable.item.PooledRenderItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ShaderQuadEffect extends LayerEffect {
    PhysicsScene shape;

    public ShaderQuadEffect(LayerGroup g, LayerConfig config) {
        super(g, config);
        shape = createShape();
        setRenderable(shape);
        attachListener();
        deactivate();
    }
    public static String readText(InputStream fins) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(fins));
        String result = "";
        try {
            String mLine;
            // Each line gets a trailing newline, so lines "a" and "b" become "a\nb\n"; on an
            // IOException, the text read so far is returned.
            while ((mLine = reader.readLine()) != null) {
                result += mLine;
                result += "\n";
            }
            fins.close();
            reader.close();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
    private PhysicsScene createShape() {
        PhysicsScene scene = new BitmapLoader(this);
        try {
            scene.loadJson(readText(getManager().getTheme().open(getConfig().label)));
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        // If opening or parsing fails, the scene is still returned, but without its JSON applied.
        return scene;
    }
    private void attachListener() {
        ShaderListener onEvent = new ShaderListener(this);
        getManager().addSensorListener(onEvent, Sensor.TYPE_GRAVITY);
    }
    @Override public void prepareRender(BaseDrawable object, PooledRenderItem pose) {
        super.prepareRender(object, pose);
        // -1 means: use the size of the render item
        float w = getConfig().speed;
        // Here speed serves as the width and fadeTime as the height; for example, speed -1 on a
        // 1080-wide pose gives w 1080, so x is 540.
        if(getConfig().speed==-1) w = pose.width;
        float h = getConfig().fadeTime;
        if(getConfig().fadeTime==-1) h = pose.height;
        shape.position().x = w/2;
        // The y value is negated, so h 300 gives a y of -150.
        shape.position().y = -h/2;
        shape.setViewSize((int) w, (int) h);
    }
}
