/*
 * Shows text through a CountingText element, set up from XML attributes by createFromMap and
 * changed at run time by script commands in invoke, including the percent counting commands.
 */
package com.elbelix.engine.core.widget;

import java.util.Map;

import com.cmcm.theme.build.ThemeRenderer;
import com.elbelix.script.effects.CountingText;
import com.cmcm.gl.engine.c3dengine.display.DisplayContainer;

import theme_engine.script.CommandParser.ParameterObject;

public class TextWidget extends TextureWidget{

    private CountingText textElement;
    /**
     * The node must be a CountingText, or the cast throws ClassCastException.
     */
    public TextWidget(ThemeRenderer themeContext, DisplayContainer textElement) {
        super(themeContext, textElement);
        this.textElement = (CountingText) textElement;
    }

    /**
     * Parsed with Float.parseFloat and Integer.parseInt, so color must be a decimal int such as
     * -16777216 for opaque black; bad values throw NumberFormatException.
     */
    public static TextWidget createFromMap(Map<String, String> attributes, ThemeRenderer themeContext) {
        CountingText textElement = new CountingText();
        if (attributes.containsKey("text")) {
            textElement.setText(attributes.get("text"));
        }
        if (attributes.containsKey("isMultiLine")) {
        }
        if (attributes.containsKey("size")) {
            textElement.setSize(Float.parseFloat(attributes.get("size")));
        }
        if (attributes.containsKey("color")) {
            textElement.setColor(Integer.parseInt(attributes.get("color")));
        }
        if (attributes.containsKey("isBold")) {
            textElement.setBold(Boolean.parseBoolean(attributes.get("isBold")));
        }
        if (attributes.containsKey("maxWidth")) {
        }
        if (attributes.containsKey("verticalAlign")) {
        }
        if (attributes.containsKey("horizonAlign")) {
            textElement.setHorizonAlign(Integer.parseInt(attributes.get("horizonAlign")));
        }
        if (attributes.containsKey("textX")) {
            // textX and textY move the text element inside the widget, not the widget itself.
            textElement.position().x = Float.parseFloat(attributes.get("textX"));
        }
        if (attributes.containsKey("textY")) {
            textElement.position().y = Float.parseFloat(attributes.get("textY"));
        }
        return new TextWidget(themeContext, textElement);
    }

    @Override
    public ParameterObject invoke(String command, ParameterObject... params) {
        // Commands are ignored when the element is null.
        if (textElement != null) {
            if ("setText".equals(command)) {
                textElement.setText(params[0].mSValue);
            } else if ("setMultiLineState".equals(command)) {
            } else if ("setSize".equals(command)) {
                textElement.setSize(params[0].mFValue);
            } else if ("setColor".equals(command)) {
                // The float parameter is truncated to int.
                textElement.setColor((int) params[0].mFValue);
            } else if ("setBold".equals(command)) {
                textElement.setBold(params[0].mBValue);
            } else if ("setMaxWidth".equals(command)) {
            } else if ("setVerticalAlign".equals(command)) {
            } else if ("setHorizonAlign".equals(command)) {
                textElement.setHorizonAlign((int) params[0].mFValue);
            } else if ("setTextX".equals(command)) {
                textElement.position().x = params[0].mFValue;
            } else if ("setTextY".equals(command)) {
                textElement.position().y = params[0].mFValue;
            } else if ("setTextZ".equals(command)) {
                textElement.position().z = params[0].mFValue;
            } else if ("getText".equals(command)) {
                // Returns at once; every other command, handled here or not, also goes to
                // TextureWidget.invoke, whose result is returned.
                return new ParameterObject(textElement.getText());
            } else if ("setResultPercent".equals(command)) {
                // Sets the value the count starts from; startPercent truncates its parameter to
                // int.
                textElement.setStartValue(params[0].mFValue);
            } else if ("startPercent".equals(command)) {
                textElement.start((int) params[0].mFValue);
            } else if ("updateResultPercent".equals(command)) {
                textElement.loadTarget();
            } else if ("resetCleanResult".equals(command)) {
                textElement.reset();
            }
        }
        return super.invoke(command, params);
    }
}
