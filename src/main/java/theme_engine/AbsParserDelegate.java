/*
 * Base for parser delegates that, on construction, registers seven function objects in the script
 * engine's command registry under fixed names. Scripts can then reach each object by its
 * registered name; ThemeCommonUtils, for example, maps to ThemeScriptFunctions, which dispatches
 * by function name.
 */
package theme_engine;

import com.cmcm.theme.build.MathFunctions;
import com.elbelix.script.effects.AngleMath;
import com.elbelix.script.effects.ProductInfo;
import com.elbelix.script.effects.SensorUtil;
import com.elbelix.script.effects.TimeHelper;
import com.elbelix.script.effects.ValueRegistry;

import theme_engine.model.CommandTable;
import theme_engine.script.ScriptEngine;

public abstract class AbsParserDelegate extends CommandTable {

	private static String TAG = "AbsParserDelegate";
	protected ScriptEngine engine;
	protected AbsParserDelegate(ScriptEngine engine) {
		// The engine is stored before registerFunctions runs, since every registration goes
		// through it.
		this.engine = engine;
        registerFunctions();
	}
	
	private void registerFunctions() {
        engine.getCommandRegistry().register("Math", new MathFunctions());
        engine.getCommandRegistry().register("Calculate", new AngleMath());
        engine.getCommandRegistry().register("ThemeCommonUtils", new ThemeScriptFunctions());
        engine.getCommandRegistry().register("SensorConverter", new SensorUtil());
        engine.getCommandRegistry().register("Product", new ProductInfo());
        engine.getCommandRegistry().register("TimeDate", new TimeHelper());
        // Unlike the others, which are new instances per delegate, Settings is bound to the object
        // returned by ValueRegistry.getInstance().
        engine.getCommandRegistry().register("Settings", ValueRegistry.getInstance());
    }
}
