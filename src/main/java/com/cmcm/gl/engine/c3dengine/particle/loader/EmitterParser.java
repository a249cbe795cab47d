/*
 * Parses the stream line by line with three pieces of state: the sections of the emitter being
 * read, the section that key lines go to, and the image list. A blank line or the end of the
 * stream closes the emitter. create then builds curve objects from the collected sections. Any
 * section that is missing is read as an inactive one, so every emitter field is set. Once an Image
 * Path header has been seen, each later line other than a section header is taken as an image name
 * until the emitter ends.
 */
package com.cmcm.gl.engine.c3dengine.particle.loader;

import com.cmcm.gl.engine.c3dengine.particle.ParticleEmitter3;
import com.cmcm.gl.engine.c3dengine.particle.curve.BlendMode;
import com.cmcm.gl.engine.c3dengine.particle.curve.ColorCurve;
import com.cmcm.gl.engine.c3dengine.particle.curve.FloatCurve;
import com.cmcm.gl.engine.c3dengine.particle.curve.RangeCurve;
import com.cmcm.gl.engine.c3dengine.particle.curve.SizeCurve;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads a particle effect file as libGDX's particle editor writes it: emitters one after the other, each a name line,
 * then sections ("- Emission -") of "key: value" lines, and the image file names under "- Image Paths -". The values
 * go to the ParticleEmitter3 fields of the same names; a section without an
 * "active" line counts as active. The "additive" option is what AtlasEffect reads as looping (additive blending).
 */
public class EmitterParser {

    public static List<ParticleEmitter3> parse(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        List<ParticleEmitter3> emitters = new ArrayList<ParticleEmitter3>();
        HashMap<String, HashMap<String, String>> sections = null;
        HashMap<String, String> section = null;
        List<String> images = null;
        String line;
        while (true) {
            line = reader.readLine();
            // The end of the stream counts as a blank line, so the last emitter is kept even when
            // no blank line follows it.
            String text = line == null ? "" : line.trim();
            if (text.isEmpty()) {
                // An emitter with no Image Path section is dropped; clearing sections lets the
                // next non-blank line start a new one.
                if (sections != null && images != null) {
                    emitters.add(create(sections, images));
                    sections = null;
                }
                if (line == null) {
                    break;
                }
            } else if (sections == null) {
                sections = new HashMap<String, HashMap<String, String>>();
                section = null;
                images = null;
            } else if (text.startsWith("- ") && text.endsWith(" -")) {
                // "- Emission -" gives "Emission".
                String name = text.substring(2, text.length() - 2).trim();
                section = new HashMap<String, String>();
                sections.put(name, section);
                if (name.startsWith("Image Path")) {
                    images = new ArrayList<String>();
                }
            } else if (images != null) {
                // Keeps only the file name: "images/spark.png" gives "spark.png", and a bare name
                // gives lastIndexOf -1, so the whole text is kept.
                images.add(text.substring(Math.max(text.lastIndexOf('/'), text.lastIndexOf('\\')) + 1));
            } else if (section != null && text.indexOf(':') > 0) {
                int colon = text.indexOf(':');
                section.put(text.substring(0, colon).trim(), text.substring(colon + 1).trim());
            }
        }
        // Closing the BufferedReader also closes the InputStreamReader and the stream given in.
        reader.close();
        return emitters;
    }

    private static ParticleEmitter3 create(HashMap<String, HashMap<String, String>> s, List<String> images) {
        HashMap<String, String> count = get(s, "Count");
        // The particle count is 100 when the Count section or its max line is missing.
        ParticleEmitter3 e = new ParticleEmitter3((int) number(count, "max", 100));
        e.delay = ranged(get(s, "Delay"), new FloatCurve());
        e.lifeOffset = scaled(get(s, "Life Offset"));
        e.duration = ranged(get(s, "Duration"), new FloatCurve());
        e.life = scaled(get(s, "Life"));
        e.emission = scaled(get(s, "Emission"));
        // A separate X Scale section comes before the single Scale; a missing Y Scale stays
        // inactive, so particles take their height from the image's aspect.
        e.xScale = scaled(s.containsKey("X Scale") ? get(s, "X Scale") : get(s, "Scale"));
        e.yScale = scaled(s.containsKey("Y Scale") ? get(s, "Y Scale") : inactive());
        e.rotation = scaled(get(s, "Rotation"));
        e.velocity = scaled(get(s, "Velocity"));
        e.angle = scaled(get(s, "Angle"));
        e.wind = scaled(get(s, "Wind"));
        e.gravity = scaled(get(s, "Gravity"));
        e.transparency = scaled(get(s, "Transparency"));
        e.tint = new ColorCurve();
        HashMap<String, String> tint = get(s, "Tint");
        // Colours are replaced only when at least one r,g,b triple is given; otherwise the tint
        // stays white.
        if (number(tint, "colorsCount", 0) >= 3) {
            e.tint.colors = list(tint, "colors");
            e.tint.timeline = list(tint, "timeline");
        }
        e.xOffset = ranged(get(s, "X Offset"), new FloatCurve());
        e.yOffset = ranged(get(s, "Y Offset"), new FloatCurve());
        e.spawnWidth = scaled(get(s, "Spawn Width"));
        e.spawnHeight = scaled(get(s, "Spawn Height"));
        e.spawnShape = new SizeCurve();
        // get never returns null, so a missing Spawn Shape gives a null shape and keeps "point".
        String shape = get(s, "Spawn Shape").get("shape");
        if (shape != null) {
            e.spawnShape.shape = shape;
        }
        HashMap<String, String> options = get(s, "Options");
        e.looping = "true".equals(options.get("additive"));
        if (options.containsKey("spriteMode")) {
            // The name must be exactly single, random or animated; any other value throws
            // IllegalArgumentException out of parse.
            e.blendMode = BlendMode.valueOf(options.get("spriteMode"));
        }
        e.imageNames = images;
        return e;
    }

    private static HashMap<String, String> get(HashMap<String, HashMap<String, String>> s, String name) {
        HashMap<String, String> section = s.get(name);
        return section != null ? section : inactive();
    }

    /**
     * A new map on each call, so no two curves share one.
     */
    private static HashMap<String, String> inactive() {
        HashMap<String, String> section = new HashMap<String, String>();
        section.put("active", "false");
        return section;
    }

    private static <T extends FloatCurve> T ranged(HashMap<String, String> v, T curve) {
        // A section without an active line counts as enabled.
        curve.enabled = !"false".equals(v.get("active"));
        curve.lowMin = number(v, "lowMin", 0);
        // Without a lowMax the range is the single value lowMin.
        curve.lowMax = number(v, "lowMax", curve.lowMin);
        return curve;
    }

    private static RangeCurve scaled(HashMap<String, String> v) {
        RangeCurve curve = ranged(v, new RangeCurve());
        curve.highMin = number(v, "highMin", 0);
        curve.highMax = number(v, "highMax", curve.highMin);
        // The file's relative flag becomes signed, so the high value is added to the low one.
        curve.signed = "true".equals(v.get("relative"));
        // Without scaling points the curve keeps its default: scaling 1 from the start of life.
        if (number(v, "scalingCount", 0) > 0) {
            curve.scaling = list(v, "scaling");
            curve.timeline = list(v, "timeline");
        }
        return curve;
    }

    private static float number(HashMap<String, String> v, String key, float otherwise) {
        String value = v.get(key);
        // A value that is not a number throws NumberFormatException out of parse.
        return value == null ? otherwise : Float.parseFloat(value);
    }

    /** The values key0, key1 ... of a list written as keyCount and one line each. */
    private static float[] list(HashMap<String, String> v, String key) {
        // scalingCount 3 reads scaling0, scaling1 and scaling2; a missing entry reads as 0.
        float[] values = new float[(int) number(v, key + "Count", 0)];
        for (int i = 0; i < values.length; i++) {
            values[i] = number(v, key + i, 0);
        }
        return values;
    }
}
