/*
 * Parses a fragment of sibling command elements into Command objects by reflection, using the tag
 * lists inherited from CommandTable.
 */
package theme_engine.script.CommandParser;

import android.util.Xml;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import theme_engine.model.CommandTable;

/** Builds a command list from command elements in the form ScriptConverter writes, the way ThemeXmlParser does. */
class ScriptXml extends CommandTable {

    static List<Command> commands(String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        // Wrapping the fragment in a Function root makes several sibling elements one well-formed
        // document.
        parser.setInput(new StringReader("<Function>" + xml + "</Function>"));
        List<Command> commands = new ArrayList<Command>();
        for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
            if (e == XmlPullParser.START_TAG && commandTags.contains(parser.getName())) {
                // Each command class's static create gets the parser at the element's start tag
                // and the command's index, which is the list size before adding.
                commands.add((Command) Class.forName("theme_engine.script.CommandParser." + commandClassMap.get(parser.getName()))
                        .getMethod("create", XmlPullParser.class, int.class).invoke(null, parser, commands.size()));
            }
        }
        return commands;
    }
}
