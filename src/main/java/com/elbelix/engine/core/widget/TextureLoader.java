/*
 * Atlas sprite that loads each named bitmap through the resource loader reached via the GyroTilt
 * it was built with.
 */
package com.elbelix.engine.core.widget;

import android.graphics.Bitmap;

import com.cmcm.gl.engine.c3dengine.atlas.AtlasSprite;

class TextureLoader extends AtlasSprite
        {

            final GyroTilt owner;

            TextureLoader(GyroTilt tilt)
            {
                owner = tilt;
            }

            @Override
            public Bitmap loadBitmap(String name)
            {
                return owner.owner.getResourceLoader().loadBitmap(name);
            }

        }
