/*
 * A widget whose node cross-fades between textures, using a transition effect chosen by index or a
 * static effect. The "src" attribute loads a comma-separated list of texture paths into the shared
 * TextureManager. On the first draw, a switch task, or a static effect when more than one texture
 * is loaded, is set as the current transform and started. After that, switchTo and playTransition
 * work on the next transform.
 */
package com.elbelix.engine.core.widget;

import com.cmcm.theme.build.ThemeRenderer;
import com.a.a.a.texture.cache.CrossFadeSprite;
import com.a.a.a.texture.cache.TextureManager;
import com.a.a.a.g.d.a.animation.MotionEffect;
import com.a.a.a.g.d.a.animation.StaticEffect;

import java.util.Map;

import theme_engine.script.CommandParser.ParameterObject;

public class TransitionSprite extends Widget {
    private boolean              firstFrame;
    public SwitchTask            pendingSwitch;
    private final CrossFadeSprite transitionController;

    public TransitionSprite(ThemeRenderer themeRenderer) {
        super(themeRenderer, new CrossFadeSprite());
        this.firstFrame = true;
        this.transitionController = (CrossFadeSprite) this.node;
        this.transitionController.setModel(this);
    }

    public static TransitionSprite applyAttributes(ThemeRenderer themeRenderer, Map<String, String> map, TransitionSprite transitionSprite) {
        // A null map or sprite leaves everything unchanged and returns the sprite as given.
        if (!(transitionSprite == null || map == null)) {
            String[] split;
            if (map.containsKey("src")) {
                // Each comma-separated entry is resolved through the renderer's resource loader
                // before the names go to the TextureManager singleton.
                split = map.get("src").split(",");
                for (int i = 0; i < split.length; i++) {
                    split[i] = themeRenderer.getResourceLoader().resolvePath(split[i]);
                }
                TextureManager.getInstance().setNames(split);
            }
            Widget.applyAttributes(map, transitionSprite);
        }
        return transitionSprite;
    }

    @Override
    public ParameterObject invoke(String str, ParameterObject... parameterObjectArr) {
        if ("preSwitch".equals(str)) {
            // The script passes the transform index as a float and it is cast to int. -1 selects
            // the static effect.
            switchTo((int) parameterObjectArr[0].mFValue);
        } else if ("getTransformsSize".equals(str)) {
            // Returns the number of transform classes as a float without calling super.invoke.
            return new ParameterObject((float) TextureManager.transformClasses.length);
        }
        return super.invoke(str, parameterObjectArr);
    }

    @Override
    public void prepareDraw() {
        super.prepareDraw();
        // This runs once. Callbacks are cleared before the first transition starts, and firstFrame
        // is reset only afterwards so that switchTo and playTransition still target the current
        // transform.
        if (this.firstFrame) {
            this.transitionController.clearCallbacks();
            if (this.pendingSwitch != null) {
                this.pendingSwitch.run();
                playTransition();
            } else if (TextureManager.getInstance().getCount() > 1) {
                switchTo(-1);
                playTransition();
            }
            this.firstFrame = false;
        }
        this.transitionController.onDrawStart();
    }

    public void switchTo(int i) {
        MotionEffect staticEffect;
        // -1 is the value for no transition. Any other index goes to
        // TextureManager.createTransform.
        if (i == -1) {
            staticEffect = new StaticEffect();
        } else {
            staticEffect = TextureManager.createTransform(i);
        }
        if (this.firstFrame) {
            this.transitionController.setCurrentTransform(staticEffect);
        } else {
            this.transitionController.setNextTransform(staticEffect);
        }
    }

    public void registerPreSwitchTask() {
        // A switch task is created only when the script defines an onPreSwitch body, so otherwise
        // the first frame uses the texture-count check.
        if (this.scriptEngine.hasFunctionBody(this.scriptName, "onPreSwitch")) {
            this.pendingSwitch = new PreSwitchTask(this);
        }
    }

    public void playTransition() {
        if (this.firstFrame) {
            this.transitionController.startCurrentTransform();
        } else {
            this.transitionController.startNextTransform();
        }
    }
}
