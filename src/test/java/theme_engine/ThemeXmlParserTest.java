/*
 * Checks that a theme whose script fails to parse raises the error flag on the shared
 * ScriptContext singleton. ThemeRenderer then refuses to load but still builds a main scene and
 * keeps a script result to show, and parsing another theme afterwards starts with the flag
 * cleared.
 */
package theme_engine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cmcm.theme.build.ThemeRenderer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

import theme_engine.script.ScriptContext;
import theme_engine.script.ScriptEngine;

@RunWith(RobolectricTestRunner.class)
public class ThemeXmlParserTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Job: a script error is reported by ScriptContext and the renderer shows it on the error screen. */
    @Test
    public void scriptErrorIsShownOnTheErrorScreenAndLeavesNoStateForTheNextTheme() throws Exception {
        // The theme file and its script go in dir/theme, while parseFile is given dir itself, the
        // same layout as src/main/assets below.
        File dir = folder.newFolder("bad");
        new File(dir, "theme").mkdirs();
        write(new File(dir, "theme/theme3d.xml"), "<Theme name=\"theme\" version=\"2\"><Wallpaper name=\"wallpaper\">\n"
                + "<Script name=\"bad.script\"/>\n</Wallpaper></Theme>");
        write(new File(dir, "theme/bad.script"), "function init() {\n  x = 1\n}\n");
        ThemeRenderer renderer = new ThemeRenderer(RuntimeEnvironment.getApplication(), null);
        renderer.setModel(new ThemeXmlParser(renderer.getScriptEngine(), new ModelConfig()).parseFile(dir.getPath(), null));

        assertTrue(ScriptContext.getInstance().isHadError());
        assertFalse(renderer.load(false));
        assertNotNull(renderer.getMainScene());
        assertNotNull(ScriptContext.getInstance().getScriptResult());

        // A fresh ScriptEngine parsing the bundled theme must find the flag false; a flag left
        // over from the bad theme would fail this assertion.
        new ThemeXmlParser(new ScriptEngine(), new ModelConfig()).parseFile("src/main/assets", null);
        assertFalse(ScriptContext.getInstance().isHadError());
    }

    /**
     * Creates or replaces the file with the text, in the platform's default charset.
     */
    private static void write(File file, String text) throws Exception {
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
    }
}
