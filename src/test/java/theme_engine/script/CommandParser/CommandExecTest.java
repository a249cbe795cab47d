/*
 * Exercises CommandExec directly: scripts are parsed by ScriptXml, given jump targets by
 * Optimal.optimalJump, registered as function f of model m and run with call(), while judge and
 * eval test conditions and expressions on their own. A probe function records the arguments it
 * receives, and a registered globals map shows which assignments reach global parameters.
 */
package theme_engine.script.CommandParser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import theme_engine.script.CommandRegistry;
import theme_engine.script.ScriptFunction;

@RunWith(RobolectricTestRunner.class)
public class CommandExecTest {

    private final CommandRegistry registry = new CommandRegistry();
    private final Map<String, ParameterObject> globals = new HashMap<String, ParameterObject>();
    private final CommandExec exec = new CommandExec(registry, null);
    private ParameterObject[] received;

    @Before
    public void setUp() {
        registry.register("probe", new ScriptFunction() {
            @Override
            public ParameterObject invoke(String method, ParameterObject... params) {
                received = params;
                return null;
            }
        });
        exec.registerGlobalParameters(globals);
    }

    private ParameterObject run(String xml) throws Exception {
        java.util.List<Command> commands = ScriptXml.commands(xml);
        // IF, ELSE and ENDIF get their jump targets here, before the list is registered.
        Optimal.optimalJump(commands);
        exec.register("m", "f", commands);
        return exec.call();
    }

    @Test
    public void nestedIfJumpsToItsOwnEndif() throws Exception {
        // Traced: a=7 takes both IFs, so r=2 and r*10 gives 20; a=3 takes the inner ELSE, so r=1
        // and the result is 10; a=0 jumps to the outer ELSE, so r=-1 and the multiply is skipped.
        String script = "<IF judge=\"a&gt;0\" />"
                + "<IF judge=\"a&gt;5\" /><Command target=\"r\" value=\"2\" /><ELSE/><Command target=\"r\" value=\"1\" /><ENDIF/>"
                + "<Command target=\"r\" value=\"r*10\" />"
                + "<ELSE/><Command target=\"r\" value=\"-1\" /><ENDIF/><Return target=\"r\"/>";
        exec.set("a", new ParameterObject(7f));
        assertEquals(20, run(script).mFValue, 0);
        exec.set("a", new ParameterObject(3f));
        assertEquals(10, run(script).mFValue, 0);
        exec.set("a", new ParameterObject(0f));
        assertEquals(-1, run(script).mFValue, 0);
    }

    @Test
    public void conditions() {
        exec.set("s", new ParameterObject("a"));
        exec.set("on", new ParameterObject(true));
        exec.set("x", new ParameterObject(2f));
        // An @ prefix marks a string literal, so s==@a compares s with the text a.
        assertTrue(exec.judge("x>1&&s==@a"));
        assertFalse(exec.judge("x>1&&s!=@a"));
        assertTrue(exec.judge("x<1||on"));
        assertFalse(exec.judge("!on"));
        assertTrue(exec.judge("x+1==3"));
        // An unset name equals null, while a set number does not.
        assertTrue(exec.judge("missing==null"));
        assertFalse(exec.judge("x==null"));
    }

    @Test
    public void arithmeticKeepsPrecedenceAndSign() {
        exec.set("a", new ParameterObject(3f));
        // Multiplication binds first, so 1-3*2 is -5, and unary minus with division gives -3/2 =
        // -1.5.
        assertEquals(-5, exec.eval("1-a*2").mFValue, 0);
        assertEquals(12, exec.eval("(1+a)*3").mFValue, 0);
        assertEquals(-1.5f, exec.eval("-a/2").mFValue, 0);
    }

    @Test
    public void argumentsResolveObjectsAndNoArgsPassesNull() throws Exception {
        ScriptFunction target = new ScriptFunction() {
            @Override
            public ParameterObject invoke(String method, ParameterObject... params) {
                return null;
            }
        };
        registry.register("logo", target);
        // A ref-typed ParameterObject holding a name resolves, like the bare name logo, to the
        // registered object; @t x stays the string t x, inner space kept.
        exec.set("ref", new ParameterObject("ref", "logo"));
        run("<ExperimentCallMethod model=\"probe\" method=\"m\" args=\"ref, logo, @t x\"/>");
        assertSame(target, received[0].mOValue);
        assertSame(target, received[1].mOValue);
        assertEquals("t x", received[2].mSValue);
        // With no args attribute, probe receives a null array rather than an empty one.
        run("<ExperimentCallMethod model=\"probe\" method=\"m\"/>");
        assertNull(received);
    }

    @Test
    public void assignmentWritesExistingGlobalAndEventParametersReadByShortName() throws Exception {
        globals.put("speed", new ParameterObject(1f));
        // Traced: x reads f_x, which is 4, so speed, already in globals, becomes 5; y is not a
        // global, so it never enters the map.
        exec.set("f_x", new ParameterObject(4f));
        run("<Command target=\"speed\" value=\"x+1\" /><Command target=\"y\" value=\"speed\" />");
        assertEquals(5, globals.get("speed").mFValue, 0);
        assertFalse(globals.containsKey("y"));
    }
}
