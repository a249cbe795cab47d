/*
 * Turns the builder's settings into Keyboard objects. getKeyboard builds a cache key from the
 * element and the settings. On a miss it finds the element's keyboard XML in the layout set, then
 * walks that XML, placing keys row by row in pixels. The static cache is shared by all layout sets
 * and lasts until clearKeyboardCache. Read failures reach the caller as a RuntimeException.
 */
package com.android.inputmethod.keyboard;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;

import com.cmcm.core.config.KeyboardConfigManager;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cmcm.com.keyboard.themeapk.base.R;

/**
 * The keyboards of one layout set (res/xml/keyboard_layout_set_qwerty.xml): each {@code <Element>} names the
 * keyboard XML of one element (alphabet, ...). A keyboard XML is {@code <Keyboard keyWidth rowHeight>} of
 * {@code <Row padding>} of {@code <Key label code width if>}: widths and padding in % of the keyboard width, row
 * height in % of its height; code defaults to the label's first code point; a key with {@code if="languageSwitch"}
 * or {@code if="voiceInput"} is there only when the builder enables that key.
 */
public class KeyboardLayoutSet {
    /**
     * Static, so every layout set shares it; entries stay until clearKeyboardCache.
     */
    private static final HashMap<String, Keyboard> keyboardCache = new HashMap<String, Keyboard>();
    private final KeyboardLayoutSetBuilder params;

    KeyboardLayoutSet(KeyboardLayoutSetBuilder params) {
        this.params = params;
    }

    public static void clearKeyboardCache() {
        keyboardCache.clear();
    }

    public Keyboard getKeyboard(int elementId) {
        // The three booleans join with no separator, which stays unambiguous since each is "true"
        // or "false": element 0 at 1080x600 with only language switch gives
        // "0:1080x600:truefalsefalse:...". editorInfo must be non-null here.
        String cacheKey = elementId + ":" + params.keyboardWidth + "x" + params.keyboardHeight + ":"
                + params.languageSwitchKeyEnabled + params.voiceInputKeyEnabled + params.splitLayoutEnabled + ":"
                + params.editorInfo.imeOptions + ":" + (params.subtype == null ? null : params.subtype.hashCode());
        Keyboard keyboard = keyboardCache.get(cacheKey);
        // A failed read stores nothing, so a later call tries the load again.
        if (keyboard == null) {
            try {
                keyboard = loadKeyboard(findKeyboardResId(elementId));
            } catch (XmlPullParserException | IOException e) {
                throw new RuntimeException("cannot read keyboard " + elementId, e);
            }
            keyboardCache.put(cacheKey, keyboard);
        }
        return keyboard;
    }

    private int findKeyboardResId(int elementId) throws XmlPullParserException, IOException {
        Resources res = params.context.getResources();
        // The first Element whose elementName equals elementId wins; the keyboard config then
        // picks the resource id from that element's attributes.
        XmlResourceParser parser = res.getXml(R.xml.keyboard_layout_set_qwerty);
        try {
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"Element".equals(parser.getName())) {
                    continue;
                }
                TypedArray a = res.obtainAttributes(parser, R.styleable.KeyboardLayoutSet_Element);
                try {
                    if (a.getInt(R.styleable.KeyboardLayoutSet_Element_elementName, 0) == elementId) {
                        return KeyboardConfigManager.getConfig()
                                .getElementKeyboardResId(res, a, params.context, elementId);
                    }
                } finally {
                    // Recycled in finally so the array is released even when a match returns
                    // early.
                    a.recycle();
                }
            }
        } finally {
            parser.close();
        }
        // Reached only when no element matches; getKeyboard wraps this in a RuntimeException.
        throw new XmlPullParserException("no element " + elementId + " in the keyboard layout set");
    }

    private Keyboard loadKeyboard(int xmlId) throws XmlPullParserException, IOException {
        int width = params.keyboardWidth;
        int height = params.keyboardHeight;
        List<KeyGeometry> keys = new ArrayList<KeyGeometry>();
        float keyWidth = 0;
        float rowHeight = 0;
        float x = 0;
        float y = 0;
        XmlResourceParser parser = params.context.getResources().getXml(xmlId);
        try {
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                String tag = parser.getName();
                // Rows stack top to bottom with no gap: each row's end tag moves y down by the row
                // height.
                if (event == XmlPullParser.END_TAG && "Row".equals(tag)) {
                    y += rowHeight;
                } else if (event != XmlPullParser.START_TAG) {
                    continue;
                } else if ("Keyboard".equals(tag)) {
                    // A missing keyWidth or rowHeight gives 0, because percent returns 0 for null.
                    keyWidth = percent(parser.getAttributeValue(null, "keyWidth"), width);
                    rowHeight = percent(parser.getAttributeValue(null, "rowHeight"), height);
                } else if ("Row".equals(tag)) {
                    // Each row restarts x at its padding: "5%" on a 1080-pixel keyboard puts the
                    // first key at 54.
                    x = percent(parser.getAttributeValue(null, "padding"), width);
                } else if ("Key".equals(tag) && isEnabled(parser.getAttributeValue(null, "if"))) {
                    String label = parser.getAttributeValue(null, "label");
                    String code = parser.getAttributeValue(null, "code");
                    String w = parser.getAttributeValue(null, "width");
                    float kw = w == null ? keyWidth : percent(w, width);
                    // Width is the difference of rounded edges, so neighbours neither overlap nor
                    // leave gaps: x=54 with kw=97.2 gives width round(151.2)-54=97, and the next
                    // key starts at 151. A key without code needs a non-empty label, whose first
                    // code point becomes the code.
                    keys.add(new KeyGeometry(code == null ? label.codePointAt(0) : Integer.parseInt(code), label,
                            Math.round(x), Math.round(y), Math.round(x + kw) - Math.round(x),
                            Math.round(y + rowHeight) - Math.round(y)));
                    x += kw;
                }
            }
        } finally {
            parser.close();
        }
        // The height is the rounded sum of row heights, not the builder's keyboardHeight.
        return new Keyboard(keys, width, Math.round(y));
    }

    private boolean isEnabled(String condition) {
        if (condition == null) {
            return true;
        }
        // Any other condition is false, so its key is left out.
        return "languageSwitch".equals(condition) ? params.languageSwitchKeyEnabled
                : "voiceInput".equals(condition) && params.voiceInputKeyEnabled;
    }

    private static float percent(String value, int base) {
        if (value == null) {
            return 0;
        }
        // Cuts the last character (the %) and scales: "10%" of 1080 is 10*1080/100 = 108.0.
        return Float.parseFloat(value.substring(0, value.length() - 1)) * base / 100f;
    }
}
