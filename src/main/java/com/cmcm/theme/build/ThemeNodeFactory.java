/*
 * Turns a parsed theme model tree into engine widgets. createNodeTree is the entry point: it picks
 * one create method by the node's model type. Most of those methods read the node's string
 * attributes with fallback defaults, build the widget, register it with the ComponentHost and load
 * its script by node name. Group-like nodes recurse through fillContainer or fillGroup, so
 * children are built and registered before their parent. Path children are not widgets:
 * createNodeTree turns them into PathData, registers them with the script engine and attaches them
 * to the parent widget, while the build* methods make script value objects and register nothing.
 */
package com.cmcm.theme.build;

import android.text.TextUtils;

import com.cmcm.gl.engine.c3dengine.util.ScreenUtil;
import com.app.bridge.ComponentHost;
import com.cmcm.theme.build.motion.path.PathData;
import com.elbelix.script.effects.AnimationSet;
import com.elbelix.script.effects.DampedValue;
import com.elbelix.script.effects.ScriptTimer;
import com.elbelix.script.effects.SineWaveValue;
import com.elbelix.script.effects.SmoothValue;
import com.elbelix.engine.core.widget.CircularMotionSprite;
import com.elbelix.engine.core.widget.ForceField;
import com.elbelix.engine.core.widget.DaeAnimator;
import com.elbelix.engine.core.widget.DaeModel;
import com.elbelix.engine.core.widget.CameraEffect;
import com.elbelix.engine.core.widget.GravityEffect;
import com.elbelix.engine.core.widget.GyroTilt;
import com.elbelix.engine.core.widget.TransitionSprite;
import com.elbelix.engine.core.widget.ImageWidget;
import com.elbelix.engine.core.widget.InteractiveNode;
import com.elbelix.engine.core.widget.ParallaxController;
import com.elbelix.engine.core.widget.ParticleEmitter2;
import com.elbelix.engine.core.widget.ParticleReset;
import com.elbelix.engine.core.widget.ParticleSpeed;
import com.elbelix.engine.core.widget.ParticleStarter;
import com.elbelix.engine.core.widget.RippleWidget;
import com.elbelix.engine.core.widget.SceneGroup;
import com.elbelix.engine.core.widget.SketchSprite;
import com.elbelix.engine.core.widget.SphereNode;
import com.elbelix.engine.core.widget.OrbitParticles;
import com.elbelix.engine.core.widget.TextWidget;
import com.elbelix.engine.core.widget.TextureWidget;
import com.elbelix.engine.core.widget.TexturedParticles;
import com.elbelix.engine.core.widget.Widget;
import com.elbelix.engine.core.widget.WipeWaterSprite;
import com.seltavio.AnimatedSprite;
import com.seltavio.AnimationLayer;

import java.util.List;
import java.util.Map;

import theme_engine.model.ModelNode;
import theme_engine.model.theme3d.CameraPreview;
import theme_engine.model.theme3d.Flag;
import theme_engine.model.theme3d.FrameImage;
import theme_engine.model.theme3d.Group;
import theme_engine.model.theme3d.Image;
import theme_engine.model.theme3d.ImageSwitch;
import theme_engine.model.theme3d.ImageWiper;
import theme_engine.model.theme3d.LightTail;
import theme_engine.model.theme3d.Model;
import theme_engine.model.theme3d.ObjectAnimatorContainer;
import theme_engine.model.theme3d.ParallaxImage;
import theme_engine.model.theme3d.Particle2D;
import theme_engine.model.theme3d.ParticleEmitter;
import theme_engine.model.theme3d.ParticleLines;
import theme_engine.model.theme3d.ParticlePoint;
import theme_engine.model.theme3d.ParticleSpiral;
import theme_engine.model.theme3d.ParticleTail;
import theme_engine.model.theme3d.Path;
import theme_engine.model.theme3d.PhysicsWorld;
import theme_engine.model.theme3d.RootGroup;
import theme_engine.model.theme3d.Sphere;
import theme_engine.model.theme3d.Text;
import theme_engine.model.theme3d.Video;
import theme_engine.model.theme3d.WaterRipple;

/**
 * Holds only static methods and no fields, so calls share nothing beyond the renderer, the host
 * and the static screen values in ScreenUtil.
 */
public class ThemeNodeFactory {

    // Values suffixed with "xxhdpi" are scaled to the screen; others are used as they are
    public static float parseDimension(String str) {
        // Every "xxhdpi" occurrence is removed before parsing, then the number goes through
        // ScreenUtil.scaleByX, so "24xxhdpi" becomes scaleByX(24f) while "24" is returned as 24f.
        // A null string throws NullPointerException and non-numeric text throws
        // NumberFormatException.
        return str.contains("xxhdpi") ? ScreenUtil.scaleByX(Float.parseFloat(str.replace("xxhdpi", ""))) : Float.parseFloat(str);
    }

    /**
     * Builds a DampedValue from the node through its own applyAttrs; unlike the create methods it
     * takes no renderer and registers nothing with a host.
     */
    public static DampedValue buildDampedValue(ModelNode node) {
        return DampedValue.applyAttrs(new DampedValue(), node);
    }

    /**
     * Builds an unconfigured widget for the leaf types reached through createAndAttach: Image,
     * FrameImage, Model, Sphere and LightTail. Any other node type, and a Model whose modelType is
     * neither "OBJ" nor "DAE", yields null.
     */
    public static Widget createNode(ThemeRenderer renderer, ModelNode node) {
        Map<String, String> attrs;
        Map<String, String> attrs2;
        String type;
        String animationMode;
        float screenWidth;
        if (node instanceof Image) {
            attrs = node.getAttrs();
            // Width and height default to the current screen size and are replaced only by
            // attributes that are present, so width "512" with no height gives 512 by
            // ScreenUtil.screenHeight.
            screenWidth = ScreenUtil.screenWidth;
            float screenHeight = ScreenUtil.screenHeight;
            if (attrs.containsKey("width")) {
                screenWidth = Float.parseFloat(attrs.get("width"));
            }
            if (attrs.containsKey("height")) {
                screenHeight = Float.parseFloat(attrs.get("height"));
            }
            return new SketchSprite(renderer, screenWidth, screenHeight);
        } else if (node instanceof FrameImage) {
            attrs2 = node.getAttrs();
            screenWidth = ScreenUtil.screenWidth;
            float screenHeight = ScreenUtil.screenHeight;
            if (attrs2.containsKey("width")) {
                screenWidth = Float.parseFloat(attrs2.get("width"));
            }
            if (attrs2.containsKey("height")) {
                screenHeight = Float.parseFloat(attrs2.get("height"));
            }
            AnimatedSprite animatedSprite = new AnimatedSprite(renderer, screenWidth, screenHeight);
            // The FrameImage attributes are applied here with the renderer, and createAndAttach
            // later also passes the same map to TextureWidget.applyAttributes or
            // Widget.applyAttributes.
            AnimatedSprite.applyAttributes(renderer, attrs2, animatedSprite);
            return animatedSprite;
        } else if (node instanceof Model) {
            // modelType is required: when it is missing, type.equals throws NullPointerException.
            // The comparison is case-sensitive, so "obj" falls through to null.
            type = node.getAttrs().get("modelType");
            String modelFile = node.getAttrs().get("modelfile");
            if (type.equals("OBJ")) {
                return new DaeModel(renderer, modelFile);
            }
            if (type.equals("DAE")) {
                animationMode = node.getAttrs().get("animationMode");
                return new DaeAnimator(renderer, modelFile, animationMode);
            }
            return null;
        } else if (node instanceof Sphere) {
            // radius, columns and rows have no defaults; a missing or non-numeric value throws
            // instead of returning null.
            Float radius = Float.valueOf(node.getAttrs().get("radius"));
            Integer columns = Integer.valueOf(node.getAttrs().get("columns"));
            Integer rows = Integer.valueOf(node.getAttrs().get("rows"));
            return new SphereNode(renderer, radius.floatValue(), columns.intValue(), rows.intValue());
        } else if (!(node instanceof LightTail)) {
            return null;
        } else {
            // The LightTail widget is built from constant arguments; none of the node's attributes
            // are read here.
            return new CircularMotionSprite(renderer, 0.0f, "");
        }
    }

    /**
     * Fallback used by createNodeTree for node types without a dedicated create method. A null
     * from createNode is returned before anything is registered, so unmatched types leave nothing
     * in the host.
     */
    public static Widget createAndAttach(ThemeRenderer renderer, ModelNode node, ComponentHost engineHost) {
        Map<String, String> attrs = node.getAttrs();
        Widget widget = createNode(renderer, node);
        if (widget == null) {
            return null;
        }
        // TextureWidget subclasses get the texture-specific attribute pass instead of the generic
        // one; exactly one of the two runs.
        if (widget instanceof TextureWidget) {
            TextureWidget.applyAttributes(attrs, (TextureWidget) widget);
        } else {
            Widget.applyAttributes(attrs, widget);
        }
        // The script is looked up by the "name" attribute, whereas every other create method uses
        // node.getName(); a node without that attribute passes null. The script is loaded before
        // the widget is added to the host.
        widget.loadScript(attrs.get("name"));
        engineHost.addComponent(widget);
        return widget;
    }

    /**
     * Same steps as fillContainer but for an AnimationLayer: children first, then the layer's own
     * attributes, host registration and script. Each child comes from createNodeTree, so it is
     * already in the host when it is added here, and null children are dropped.
     */
    private static AnimationLayer fillGroup(AnimationLayer animationLayer, ThemeRenderer renderer, ModelNode node, ComponentHost engineHost) {
        if (node.getChildren() != null) {
            for (ModelNode childNode : node.getChildren()) {
                // Path children are not widgets; createNodeTree turns them into PathData after
                // this container returns.
                if (childNode instanceof Path) continue;
                Widget child = createNodeTree(renderer, childNode, engineHost);
                if (child != null) {
                    animationLayer.addChild(child);
                }
            }
        }
        Widget.applyAttributes(node.getAttrs(), animationLayer);
        engineHost.addComponent(animationLayer);
        animationLayer.loadScript(node.getName());
        return animationLayer;
    }

    /**
     * Builds the subtree of a Group or RootGroup. For a group with children A and B, A and its
     * descendants are built and registered, then B, and only then are the group's attributes
     * applied, the group added to the host and its script loaded; children keep document order.
     */
    private static SceneGroup fillContainer(SceneGroup sceneGroup, ThemeRenderer renderer, ModelNode node, ComponentHost engineHost) {
        if (node.getChildren() != null) {
            for (ModelNode childNode : node.getChildren()) {
                if (childNode instanceof Path) continue;
                Widget child = createNodeTree(renderer, childNode, engineHost);
                if (child != null) {
                    sceneGroup.addChild(child);
                }
            }
        }
        Widget.applyAttributes(node.getAttrs(), sceneGroup);
        engineHost.addComponent(sceneGroup);
        sceneGroup.loadScript(node.getName());
        return sceneGroup;
    }

    /**
     * Plain groups get a SceneGroup, while RootGroup nodes get an InteractiveNode that goes
     * through the same fill steps.
     */
    public static SceneGroup createGroup(ThemeRenderer renderer, ModelNode node, ComponentHost engineHost) {
        return fillContainer(new SceneGroup(renderer), renderer, node, engineHost);
    }

    public static SceneGroup createRootGroup(ThemeRenderer renderer, ModelNode node, ComponentHost engineHost) {
        return fillContainer(new InteractiveNode(renderer), renderer, node, engineHost);
    }

    /**
     * Script value builder in the same form as buildDampedValue; no renderer or host is involved.
     */
    public static AnimationSet buildAnimationSet(ModelNode node) {
        return AnimationSet.applyAttrs(new AnimationSet(), node);
    }

    /**
     * Width and height default to -1 when absent and are parsed as floats then truncated, so
     * "320.9" gives 320. No generic attribute pass runs here; only config and the size reach the
     * GravityEffect.
     */
    public static GravityEffect createPhysicsWorld(ThemeRenderer renderer, ModelNode node, ComponentHost engineHost) {
        Map<String, String> attrs = node.getAttrs();
        String config = attrs.get("config");
        GravityEffect gravityLayer = new GravityEffect(renderer, config);
        int width = -1;
        int height = -1;
        if (attrs.containsKey("width")) {
            width = (int) Float.parseFloat(attrs.get("width"));
        }
        if (attrs.containsKey("height")) {
            height = (int) Float.parseFloat(attrs.get("height"));
        }
        gravityLayer.setViewSize(width, height);
        engineHost.addComponent(gravityLayer);
        gravityLayer.loadScript(node.getName());
        return gravityLayer;
    }

    /**
     * A config attribute selects a GyroTilt built from that config alone. Without one, a
     * ParallaxController is sized from width and height, defaulting to the screen size, and
     * receives the full attribute map.
     */
    public static Widget createParallaxImage(ThemeRenderer renderer, ModelNode node, ComponentHost engineHost) {
        Widget parallaxImage;
        Map<String, String> attrs = node.getAttrs();
        String config = attrs.get("config");
        if (config != null) {
            parallaxImage = new GyroTilt(renderer, config);
        } else {
            float screenWidth = ScreenUtil.screenWidth;
            float screenHeight = ScreenUtil.screenHeight;
            if (attrs.containsKey("width")) {
                screenWidth = Float.parseFloat(attrs.get("width"));
            }
            if (attrs.containsKey("height")) {
                screenHeight = Float.parseFloat(attrs.get("height"));
            }
            parallaxImage = new ParallaxController(renderer, screenWidth, screenHeight);
            ParallaxController.applyAttributes(attrs, (ParallaxController) parallaxImage);
        }
        engineHost.addComponent(parallaxImage);
        parallaxImage.loadScript(node.getName());
        return parallaxImage;
    }

    public static ScriptTimer buildTimer(ModelNode node) {
        return ScriptTimer.applyAttrs(new ScriptTimer(), node);
    }

    public static CameraEffect createCameraPreview(ThemeRenderer renderer, ModelNode node, ComponentHost engineHost) {
        // All construction is delegated to CameraEffect.fromParams with the raw attribute map.
        CameraEffect cameraPreview = CameraEffect.fromParams(node.getAttrs(), renderer);
        engineHost.addComponent(cameraPreview);
        cameraPreview.loadScript(node.getName());
        return cameraPreview;
    }

    /**
     * Sizes are parsed with Integer.parseInt, so a decimal value such as "100.5" throws
     * NumberFormatException here, unlike the float-parsed sizes elsewhere; absent sizes are -1.
     */
    public static WipeWaterSprite createImageWiper(ThemeRenderer renderer, ModelNode node, ComponentHost engineHost) {
        Map<String, String> attrs = node.getAttrs();
        int height = -1;
        int width = attrs.containsKey("width") ? Integer.parseInt(attrs.get("width")) : -1;
        if (attrs.containsKey("height")) {
            height = Integer.parseInt(attrs.get("height"));
        }
        WipeWaterSprite wipeImage = new WipeWaterSprite(renderer, width, height);
        WipeWaterSprite.applyAttributes(attrs, wipeImage);
        engineHost.addComponent(wipeImage);
        wipeImage.loadScript(node.getName());
        return wipeImage;
    }

    /**
     * Defaults to 100 by 100 with gridUnit 40. The script is loaded before the host registration
     * here, the reverse of most create methods.
     */
    public static ForceField createFlag(ThemeRenderer renderer, ModelNode node, ComponentHost engineHost) {
        Map<String, String> attrs = node.getAttrs();
        float width = attrs.containsKey("width") ? Float.parseFloat(attrs.get("width")) : 100.0f;
        float height = attrs.containsKey("height") ? Float.parseFloat(attrs.get("height")) : 100.0f;
        int gridUnit = attrs.containsKey("gridUnit") ? Integer.parseInt(attrs.get("gridUnit")) : 40;
        ForceField flag = new ForceField(renderer, width, height, gridUnit);
        TextureWidget.applyAttributes(attrs, flag);
        flag.loadScript(node.getName());
        engineHost.addComponent(flag);
        return flag;
    }

    /**
     * Video nodes become an ImageWidget built from the src attribute, which is null when absent.
     * Width and height default to -1, and scale-type attributes are applied after construction.
     */
    public static ImageWidget createVideo(ThemeRenderer renderer, ModelNode node, ComponentHost engineHost) {
        Map<String, String> attrs = node.getAttrs();
        String src = attrs.get("src");
        float width = attrs.containsKey("width") ? Float.parseFloat(attrs.get("width")) : -1.0f;
        float height = attrs.containsKey("height") ? Float.parseFloat(attrs.get("height")) : -1.0f;
        ImageWidget imageWidget = new ImageWidget(renderer, width, height, src);
        imageWidget.applyScaleType(attrs);
        engineHost.addComponent(imageWidget);
        imageWidget.loadScript(node.getName());
        return imageWidget;
    }

    /**
     * Only size goes through parseDimension, so "8xxhdpi" is scaled to the screen while count and
     * duration must be plain integers. Count and size default to 0, and duration is set only when
     * present, leaving the constructor's choice otherwise.
     */
    public static ParticleStarter createParticlePoint(ThemeRenderer renderer, ModelNode node, ComponentHost engineHost) {
        Map<String, String> attrs = node.getAttrs();
        int count = attrs.containsKey("count") ? Integer.parseInt(attrs.get("count")) : 0;
        float size = attrs.containsKey("size") ? parseDimension(attrs.get("size")) : 0.0f;
        ParticleStarter particlePoint = new ParticleStarter(renderer, count, size);
        if (attrs.containsKey("duration")) {
            particlePoint.setParticleDuration(Integer.parseInt(attrs.get("duration")));
        }
        TextureWidget.applyAttributes(attrs, particlePoint);
        engineHost.addComponent(particlePoint);
        particlePoint.loadScript(node.getName());
        return particlePoint;
    }

    public static TransitionSprite createImageSwitch(ThemeRenderer renderer, ModelNode node, ComponentHost engineHost) {
        Map<String, String> attrs = node.getAttrs();
        TransitionSprite imageSwitch = new TransitionSprite(renderer);
        TransitionSprite.applyAttributes(renderer, attrs, imageSwitch);
        engineHost.addComponent(imageSwitch);
        imageSwitch.loadScript(node.getName());
        // Registered only after the host holds the widget and its script is loaded.
        imageSwitch.registerPreSwitchTask();
        return imageSwitch;
    }

    /**
     * ObjectAnimatorContainer nodes become AnimationLayer containers whose children are built
     * recursively.
     */
    public static AnimationLayer createObjectAnimator(ThemeRenderer renderer, ModelNode node, ComponentHost engineHost) {
        return fillGroup(new AnimationLayer(renderer), renderer, node, engineHost);
    }

    /**
     * Defaults when absent: maximum 0, size 64, lifespan 180, force 1, createSpeed 2, initcount
     * 100, and centerX and centerY 0. The count key is the lowercase "initcount".
     */
    public static TexturedParticles createParticleSpiral(ThemeRenderer renderer, ModelNode node, ComponentHost engineHost) {
        Map<String, String> attrs = node.getAttrs();
        int maximum = attrs.containsKey("maximum") ? Integer.parseInt(attrs.get("maximum")) : 0;
        float size = attrs.containsKey("size") ? Float.parseFloat(attrs.get("size")) : 64.0f;
        int lifespan = attrs.containsKey("lifespan") ? Integer.parseInt(attrs.get("lifespan")) : 180;
        float force = attrs.containsKey("force") ? Float.parseFloat(attrs.get("force")) : 1.0f;
        int createSpeed = attrs.containsKey("createSpeed") ? Integer.parseInt(attrs.get("createSpeed")) : 2;
        int initCount = attrs.containsKey("initcount") ? Integer.parseInt(attrs.get("initcount")) : 100;
        float centerX = attrs.containsKey("centerX") ? Float.parseFloat(attrs.get("centerX")) : 0.0f;
        float centerY = attrs.containsKey("centerY") ? Float.parseFloat(attrs.get("centerY")) : 0.0f;
        if (attrs.containsKey("centerZ")) {
            Float.parseFloat(attrs.get("centerZ"));
        }
        // The constructor takes centerX and centerY before createSpeed and initCount, unlike the
        // order they are read in; fromParams then applies the rest of the map.
        TexturedParticles particleSpiral = new TexturedParticles(renderer, maximum, size, lifespan, force, centerX, centerY, createSpeed, initCount);
        TexturedParticles.fromParams(attrs, particleSpiral);
        engineHost.addComponent(particleSpiral);
        particleSpiral.loadScript(node.getName());
        return particleSpiral;
    }

    /**
     * ParticleEmitter nodes become a ParticleSpeed; maximum, survivalDuration and size default to
     * 0.
     */
    public static ParticleSpeed createParticleEmitter(ThemeRenderer renderer, ModelNode node, ComponentHost engineHost) {
        Map<String, String> attrs = node.getAttrs();
        int maximum = attrs.containsKey("maximum") ? Integer.parseInt(attrs.get("maximum")) : 0;
        int survivalDuration = attrs.containsKey("survivalDuration") ? Integer.parseInt(attrs.get("survivalDuration")) : 0;
        float size = attrs.containsKey("size") ? Float.parseFloat(attrs.get("size")) : 0.0f;
        ParticleSpeed emitter = new ParticleSpeed(renderer, maximum, survivalDuration, size);
        ParticleSpeed.fromParams(attrs, emitter);
        engineHost.addComponent(emitter);
        emitter.loadScript(node.getName());
        return emitter;
    }

    public static ParticleEmitter2 createParticle2D(ThemeRenderer renderer, ModelNode node, ComponentHost engineHost) {
        Map<String, String> attrs = node.getAttrs();
        // The type defaults to "halo" only when the key is absent; a present but empty value is
        // passed through unchanged.
        String type = "halo";
        if (attrs.containsKey("type")) {
            type = attrs.get("type");
        }
        int particlesMax = attrs.containsKey("particlesMax") ? Integer.parseInt(attrs.get("particlesMax")) : 0;
        ParticleEmitter2 particle2D = new ParticleEmitter2(renderer, type, particlesMax);
        ParticleEmitter2.applyParameters(attrs, particle2D);
        engineHost.addComponent(particle2D);
        particle2D.loadScript(node.getName());
        return particle2D;
    }

    public static ParticleReset createParticleLines(ThemeRenderer renderer, ModelNode node, ComponentHost engineHost) {
        Map<String, String> attrs = node.getAttrs();
        // Unlike the other particle builders, the counts and speed default to 1 rather than 0;
        // length defaults to 32 and particleAlpha to 255.
        int maximum = attrs.containsKey("maximum") ? Integer.parseInt(attrs.get("maximum")) : 1;
        int initCount = attrs.containsKey("initcount") ? Integer.parseInt(attrs.get("initcount")) : 1;
        float width = attrs.containsKey("width") ? Float.parseFloat(attrs.get("width")) : 1.0f;
        float length = attrs.containsKey("length") ? Float.parseFloat(attrs.get("length")) : 32.0f;
        int createSpeed = attrs.containsKey("createSpeed") ? Integer.parseInt(attrs.get("createSpeed")) : 1;
        float particleAlpha = attrs.containsKey("particleAlpha") ? Float.parseFloat(attrs.get("particleAlpha")) : 255.0f;
        ParticleReset particleLines = new ParticleReset(renderer, maximum, initCount, width, length, createSpeed, particleAlpha);
        ParticleReset.fromParams(attrs, particleLines);
        engineHost.addComponent(particleLines);
        particleLines.loadScript(node.getName());
        return particleLines;
    }

    public static RippleWidget createWaterRipple(ThemeRenderer renderer, ModelNode node, ComponentHost engineHost) {
        RippleWidget waterRipple;
        Map<String, String> attrs = node.getAttrs();
        // The texture attribute only chooses the sized constructor, 100 by 100 unless width or
        // height is given; without it the size is left to RippleWidget. The texture value itself
        // is not read here.
        if (attrs.containsKey("texture")) {
            float width;
            float height;
            if (attrs.containsKey("width")) {
                width = Float.parseFloat(attrs.get("width"));
            } else {
                width = 100.0f;
            }
            if (attrs.containsKey("height")) {
                height = Float.parseFloat(attrs.get("height"));
            } else {
                height = 100.0f;
            }
            waterRipple = new RippleWidget(renderer, width, height);
        } else {
            waterRipple = new RippleWidget(renderer);
        }
        RippleWidget.applyRippleAttributes(attrs, waterRipple);
        waterRipple.loadScript(node.getName());
        engineHost.addComponent(waterRipple);
        return waterRipple;
    }

    /**
     * ParticleTail nodes become OrbitParticles, built the same way as in createParticleEmitter
     * with defaults of 0.
     */
    public static OrbitParticles createParticleTail(ThemeRenderer renderer, ModelNode node, ComponentHost engineHost) {
        Map<String, String> attrs = node.getAttrs();
        int maximum = attrs.containsKey("maximum") ? Integer.parseInt(attrs.get("maximum")) : 0;
        int survivalDuration = attrs.containsKey("survivalDuration") ? Integer.parseInt(attrs.get("survivalDuration")) : 0;
        float size = attrs.containsKey("size") ? Float.parseFloat(attrs.get("size")) : 0.0f;
        OrbitParticles particleTail = new OrbitParticles(renderer, maximum, survivalDuration, size);
        OrbitParticles.fromParams(attrs, particleTail);
        engineHost.addComponent(particleTail);
        particleTail.loadScript(node.getName());
        return particleTail;
    }

    public static TextWidget createText(ThemeRenderer renderer, ModelNode node, ComponentHost engineHost) {
        // TextWidget.createFromMap reads the attributes and builds the widget in one step.
        TextWidget textWidget = TextWidget.createFromMap(node.getAttrs(), renderer);
        engineHost.addComponent(textWidget);
        textWidget.loadScript(node.getName());
        return textWidget;
    }

    /**
     * Builds path data for a Path node: type "SVG" reads text from the file named by pathFile
     * through the renderer's resource loader, and "STR" uses pathStr inline. Any other type, a
     * missing type, or an empty or missing path value returns null without reading anything; the
     * comparisons are null-safe and case-sensitive.
     */
    public static PathData createPath(ThemeRenderer renderer, ModelNode node) {
        Map<String, String> attrs = node.getAttrs();
        String str = attrs.get("type");
        PathData pathData = null;
        if ("SVG".equals(str)) {
            str = attrs.get("pathFile");
            if (!TextUtils.isEmpty(str)) {
                pathData = new PathData(renderer, renderer.getResourceLoader().readText(str));
            }
        } else if ("STR".equals(str)) {
            str = attrs.get("pathStr");
            if (!TextUtils.isEmpty(str)) {
                pathData = new PathData(renderer, str);
            }
        }
        if (pathData != null) {
            // The remaining attributes are applied only once path data exists, and the result of
            // applyAttrs is what callers register.
            return PathData.applyAttrs(attrs, pathData);
        }
        return null;
    }

    public static SineWaveValue buildSineWave(ModelNode node) {
        return SineWaveValue.applyAttrs(new SineWaveValue(), node);
    }

    /**
     * Uses configure rather than applyAttrs but otherwise matches the other build* methods.
     */
    public static SmoothValue buildSmoothValue(ModelNode node) {
        return SmoothValue.configure(new SmoothValue(), node);
    }

    /**
     * Recursive entry point: the first matching model type in the order listed picks the create
     * method, and anything unmatched goes to createAndAttach, which may return null. Container
     * types build their own non-Path children; for every other type, non-Path children are never
     * built.
     */
    public static Widget createNodeTree(ThemeRenderer renderer, ModelNode node, ComponentHost engineHost) {
        Widget widget;
        if (node instanceof Group) {
            widget = createGroup(renderer, node, engineHost);
        } else if (node instanceof ObjectAnimatorContainer) {
            widget = createObjectAnimator(renderer, node, engineHost);
        } else if (node instanceof RootGroup) {
            widget = createRootGroup(renderer, node, engineHost);
        } else if (node instanceof ParticleEmitter) {
            widget = createParticleEmitter(renderer, node, engineHost);
        } else if (node instanceof ParticlePoint) {
            widget = createParticlePoint(renderer, node, engineHost);
        } else if (node instanceof ParticleSpiral) {
            widget = createParticleSpiral(renderer, node, engineHost);
        } else if (node instanceof Particle2D) {
            widget = createParticle2D(renderer, node, engineHost);
        } else if (node instanceof ParticleLines) {
            widget = createParticleLines(renderer, node, engineHost);
        } else if (node instanceof ImageSwitch) {
            widget = createImageSwitch(renderer, node, engineHost);
        } else if (node instanceof WaterRipple) {
            widget = createWaterRipple(renderer, node, engineHost);
        } else if (node instanceof ParticleTail) {
            widget = createParticleTail(renderer, node, engineHost);
        } else if (node instanceof ParallaxImage) {
            widget = createParallaxImage(renderer, node, engineHost);
        } else if (node instanceof ImageWiper) {
            widget = createImageWiper(renderer, node, engineHost);
        } else if (node instanceof CameraPreview) {
            widget = createCameraPreview(renderer, node, engineHost);
        } else if (node instanceof Text) {
            widget = createText(renderer, node, engineHost);
        } else if (node instanceof Flag) {
            widget = createFlag(renderer, node, engineHost);
        } else if (node instanceof PhysicsWorld) {
            widget = createPhysicsWorld(renderer, node, engineHost);
        } else if (node instanceof Video) {
            widget = createVideo(renderer, node, engineHost);
        } else {
            widget = createAndAttach(renderer, node, engineHost);
        }
        // Path children are handled here for every node type, including containers that skipped
        // them. Each PathData is registered in the script engine's path registry under the child's
        // name even when the widget is null, and is attached to the widget only when one exists.
        List<ModelNode> children = node.getChildren();
        if (!(children == null || children.size() <= 0)) {
            for (ModelNode childNode : children) {
                if (childNode instanceof Path) {
                    PathData p = createPath(renderer, childNode);
                    if (p != null) {
                        renderer.getScriptEngine().getPathRegistry().register(childNode.getName(), p);
                        if (widget != null) {
                            widget.addPath(p);
                        }
                    }
                }
            }
        }
        return widget;
    }
}
