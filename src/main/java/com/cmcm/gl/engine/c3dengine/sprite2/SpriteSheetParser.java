/*
 * Reads a sprite-sheet XML description with an Android pull parser into a SpriteConfig. The
 * TextureAtlas element's attributes fill the atlas size, scale and speed. Each sprite element
 * becomes a SpriteFrame, added when its end tag arrives. UVs are computed once the whole document
 * is read. Any failure yields null, and the stream is closed in every case.
 */
package com.cmcm.gl.engine.c3dengine.sprite2;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class SpriteSheetParser {
    public static SpriteConfig parse(InputStream in) {
        SpriteConfig config = null;
        try {
            ArrayList<SpriteFrame> frames = null;
            SpriteFrame frame = null;
            config = new SpriteConfig();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            int eventType = parser.getEventType();

            // Events other than the three cases below pass through untouched, and unknown element
            // names fall through both branches and are ignored.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        frames = new ArrayList<SpriteFrame>();
                        break;

                    case XmlPullParser.START_TAG:
                        // A missing attribute makes getAttributeValue return null. Parsing null
                        // throws NumberFormatException, which the catch below turns into a null
                        // result.
                        if (parser.getName().equals("TextureAtlas")) {
                            config.width = Integer.parseInt(parser.getAttributeValue(null, "width"));
                            config.height = Integer.parseInt(parser.getAttributeValue(null, "height"));
                            config.scale = Float.parseFloat(parser.getAttributeValue(null, "scale"));
                            config.speed = Integer.parseInt(parser.getAttributeValue(null, "speed"));
                        } else if (parser.getName().equals("sprite")) {
                            frame = new SpriteFrame();
                            frame.name = parser.getAttributeValue(null, "n");
                            frame.x = Integer.parseInt(parser.getAttributeValue(null, "x"));
                            frame.y = Integer.parseInt(parser.getAttributeValue(null, "y"));
                            frame.width = Integer.parseInt(parser.getAttributeValue(null, "w"));
                            frame.height = Integer.parseInt(parser.getAttributeValue(null, "h"));
                            frame.offsetX = Integer.parseInt(parser.getAttributeValue(null, "oX"));
                            frame.offsetY = Integer.parseInt(parser.getAttributeValue(null, "oY"));
                            frame.offsetWidth = Integer.parseInt(parser.getAttributeValue(null, "oW"));
                            frame.offsetHeight = Integer.parseInt(parser.getAttributeValue(null, "oH"));
                        }
                        break;

                    // Frames are appended in document order, and that order becomes the
                    // animation's frame index order.
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equals("sprite")) {
                            frames.add(frame);
                            frame = null;
                        }
                }
                eventType = parser.next();
            }

            // UVs are computed after the loop so they use the final atlas width and height
            // wherever TextureAtlas appears among the sprite elements.
            for (int i = 0; i < frames.size(); i++) {
                SpriteFrame each = frames.get(i);
                each.computeUvs(config.width, config.height);
            }
            config.frames = frames;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed here on success and failure alike, so callers always get it
            // back closed.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return config;
    }
}
