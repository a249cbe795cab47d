/*
 * Shared single instance, reached through getInstance, that hands out bitmap textures and
 * transition effects. getTexture caches one texture per name and creates each one lazily around a
 * TextureLoadTask. The name list is kept in a rotating array that nextName steps through. Effects
 * are picked by index into a fixed table of ten effect classes and built by reflection.
 */
package com.a.a.a.texture.cache;

import android.os.Handler;
import android.os.HandlerThread;

import com.a.a.a.g.d.a.animation.GrowEffect;
import com.a.a.a.g.d.a.animation.MotionEffect;
import com.a.a.a.g.d.a.animation.ShrinkEffect;
import com.a.a.a.g.d.a.animation.SlideDownEffect;
import com.a.a.a.g.d.a.animation.SlideDownLeftEffect;
import com.a.a.a.g.d.a.animation.SlideDownRightEffect;
import com.a.a.a.g.d.a.animation.SlideLeftEffect;
import com.a.a.a.g.d.a.animation.SlideRightEffect;
import com.a.a.a.g.d.a.animation.SlideUpEffect;
import com.a.a.a.g.d.a.animation.SlideUpLeftEffect;
import com.a.a.a.g.d.a.animation.SlideUpRightEffect;
import com.cmcm.gl.engine.c3dengine.display.TexturedSprite;
import com.cmcm.gl.engine.texture2.BitmapTexture;

import java.util.HashMap;

public class TextureManager {
    public static Class[] transformClasses;
    private HashMap<String, BitmapTexture> cache;
    private final Handler handler;
    private RotatingArray<String> names;

    static {
        // The array index is the effect number passed to createTransform, so reordering changes
        // which effect each index yields, including the random picks in CrossFadeSprite.
        Class[] clsArr = new Class[10];
        clsArr[0] = GrowEffect.class;
        clsArr[1] = SlideRightEffect.class;
        clsArr[2] = SlideUpEffect.class;
        clsArr[3] = SlideLeftEffect.class;
        clsArr[4] = SlideDownEffect.class;
        clsArr[5] = ShrinkEffect.class;
        clsArr[6] = SlideUpLeftEffect.class;
        clsArr[7] = SlideDownLeftEffect.class;
        clsArr[8] = SlideUpRightEffect.class;
        clsArr[9] = SlideDownRightEffect.class;
        transformClasses = clsArr;
    }

    TextureManager() {
        this.cache = new HashMap();
        // The constructor starts a dedicated background thread and binds the handler to its
        // looper.
        HandlerThread thread = new HandlerThread("O3dTread");
        thread.start();
        this.handler = new Handler(thread.getLooper());
    }

    public static MotionEffect createTransform(int idx) {
        MotionEffect mTransform = null;
        try {
            // An index outside 0..9 throws ArrayIndexOutOfBoundsException, which is not caught and
            // propagates after the finally block runs.
            mTransform = (MotionEffect) transformClasses[idx].newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
        } finally {
            // Fall back to the default effect whenever no instance could be created
            if (mTransform == null) {
                mTransform = new GrowEffect();
            }
        }
        return mTransform;
    }

    public static TextureManager getInstance() {
        return TextureManagerHolder.INSTANCE;
    }

    public int getCount() {
        // Zero until setNames has been called.
        return this.names == null ? 0 : this.names.size();
    }

    public BitmapTexture getTexture(TexturedSprite sprite, String t) {
        // A cache hit ignores sprite: only the first request for a name creates the texture, and
        // later requests share it.
        BitmapTexture old = this.cache.get(t);
        if (old != null) {
            return old;
        }
        old = new BitmapTexture(new TextureLoadTask(this, t, sprite));
        this.cache.put(t, old);
        return old;
    }

    public void setNames(String[] names) {
        this.names = new RotatingArray(names);
    }

    public String nextName() {
        return this.names == null ? "" : this.names.next();
    }
}
