/*
 * Runs script functions through ScriptEngine, with ValueRegistry registered as the model Settings
 * so that a result can be stored under a key and read back after the run. Both tests write to the
 * same ValueRegistry singleton, so each uses its own key.
 */
package theme_engine.script.CommandParser;

import static org.junit.Assert.assertEquals;

import com.elbelix.script.effects.ValueRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import theme_engine.script.ScriptEngine;

@RunWith(RobolectricTestRunner.class)
public class ScriptRunTest {

    /** Job: a script function runs (var, arithmetic, if/elseif/else, call, return, locals from init kept in onUpdate). */
    @Test
    public void functionRunsWithLocalsKeptBetweenCalls() throws Exception {
        ScriptEngine engine = new ScriptEngine();
        engine.getCommandRegistry().register("Settings", ValueRegistry.getInstance());
        // speed is a global int 2, readable from every function.
        engine.setGlobalParameter("speed", new ParameterObject("int", "2"));
        engine.registerFunction("wallpaper", "init", "", ScriptXml.commands(
                "<ExperimentVar name=\"angle\" type=\"int\" value=\"0\"/><ExperimentVar name=\"hits\" type=\"int\" value=\"0\"/>"));
        engine.registerFunction("wallpaper", "onUpdate", "", ScriptXml.commands(
                "<Command target=\"angle\" value=\"angle+speed*2\" />"
                + "<IF judge=\"angle&gt;=12\" /><Command target=\"hits\" value=\"1\" />"
                + "<ELSEIF judge=\"angle&gt;4\" /><Command target=\"hits\" value=\"hits+10\" />"
                + "<ELSE/><Command target=\"hits\" value=\"hits+100\" /><ENDIF/>"
                + "<CallFunc target=\"r\" method=\"double\" args=\"hits\"/>"
                + "<ExperimentCallMethod model=\"Settings\" method=\"set\" args=\"@runResult, r\"/>"));
        engine.registerFunction("wallpaper", "double", "v", ScriptXml.commands(
                "<Command target=\"d\" value=\"v*2\" /><Return target=\"d\"/>"));
        // One exec id is reused for every call, which keeps angle and hits, created by init, alive
        // across the onUpdate calls.
        int exec = engine.createExecId();
        engine.runFunction(exec, "wallpaper", "init");
        // Traced: angle goes 4, 8, 12. At 4 the ELSE branch gives hits 100; at 8, which is above
        // 4, hits becomes 110; at 12, which is at least 12, hits is reset to 1. double returns
        // twice hits: 200, 220, 2.
        float[] expected = {200, 220, 2};
        for (float value : expected) {
            engine.runFunction(exec, "wallpaper", "onUpdate");
            assertEquals(value, ValueRegistry.getInstance().invoke("get", new ParameterObject("runResult")).mFValue, 0);
        }
    }

    /** A function called with fewer arguments than it names runs with those it gets. */
    @Test
    public void aFunctionCalledWithFewerArgumentsRuns() throws Exception {
        ScriptEngine engine = new ScriptEngine();
        engine.getCommandRegistry().register("Settings", ValueRegistry.getInstance());
        // add names a and b but returns only a, so the call with the single argument 5 leaves b
        // unset and still yields 5.
        engine.registerFunction("wallpaper", "add", "a,b", ScriptXml.commands("<Return target=\"a\"/>"));
        engine.registerFunction("wallpaper", "init", "", ScriptXml.commands(
                "<CallFunc target=\"r\" method=\"add\" args=\"5\"/>"
                + "<ExperimentCallMethod model=\"Settings\" method=\"set\" args=\"@fewer, r\"/>"));
        engine.runFunction(engine.createExecId(), "wallpaper", "init");
        assertEquals(5, ValueRegistry.getInstance().invoke("get", new ParameterObject("fewer")).mFValue, 0);
    }
}
