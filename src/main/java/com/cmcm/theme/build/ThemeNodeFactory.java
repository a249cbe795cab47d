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

public class ThemeNodeFactory {

    // Values suffixed with "xxhdpi" are scaled to the screen; others are used as they are
    public static float parseDimension(String str) {
        return str.contains("xxhdpi") ? ScreenUtil.scaleByX(Float.parseFloat(str.replace("xxhdpi", ""))) : Float.parseFloat(str);
    }

    public static DampedValue buildCamera(ModelNode node) {
        return DampedValue.applyAttrs(new DampedValue(), node);
    }

    public static Widget createNode(ThemeRenderer renderer, ModelNode node) {
        Map<String, String> attrs;
        Map<String, String> attrs2;
        String type;
        String animationMode;
        float screenWidth;
        if (node instanceof Image) {
            attrs = node.getAttrs();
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
            AnimatedSprite.applyAttributes(renderer, attrs2, animatedSprite);
            return animatedSprite;
        } else if (node instanceof Model) {
            type = (String) node.getAttrs().get("modelType");
            String model2 = (String) node.getAttrs().get("modelfile");
            if (type.equals("OBJ")) {
                return new DaeModel(renderer, model2);
            }
            if (type.equals("DAE")) {
                animationMode = (String) node.getAttrs().get("animationMode");
                return new DaeAnimator(renderer, model2, animationMode);
            }
            return null;
        } else if (node instanceof Sphere) {
            Float valueOf = Float.valueOf((String) node.getAttrs().get("radius"));
            Integer valueOf2 = Integer.valueOf((String) node.getAttrs().get("columns"));
            Integer valueOf3 = Integer.valueOf((String) node.getAttrs().get("rows"));
            return new SphereNode(renderer, valueOf.floatValue(), valueOf2.intValue(), valueOf3.intValue());
        } else if (!(node instanceof LightTail)) {
            return null;
        } else {
            return new CircularMotionSprite(renderer, 0.0f, "");
        }
    }

    public static Widget createAndAttach(ThemeRenderer renderer, ModelNode node, ComponentHost engineHost) {
        Map<String, String> attrs = node.getAttrs();
        Widget node2 = createNode(renderer, node);
        if (node2 == null) {
            return null;
        }
        if (node2 instanceof TextureWidget) {
            TextureWidget.applyAttributes(attrs, (TextureWidget) node2);
        } else {
            Widget.applyAttributes(attrs, node2);
        }
        node2.loadScript((String) attrs.get("name"));
        engineHost.addComponent(node2);
        return node2;
    }

    private static AnimationLayer fillGroup(AnimationLayer animationLayer, ThemeRenderer renderer, ModelNode node, ComponentHost engineHost) {
        if (node.getChildren() != null) {
            for (ModelNode node2 : node.getChildren()) {
                if (node2 instanceof Path) continue;
                Widget child = createNodeTree(renderer, node2, engineHost);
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

    private static SceneGroup fillContainer(SceneGroup sceneGroup, ThemeRenderer renderer, ModelNode node, ComponentHost engineHost) {
        if (node.getChildren() != null) {
            for (ModelNode node2 : node.getChildren()) {
                if (node2 instanceof Path) continue;
                Widget child = createNodeTree(renderer, node2, engineHost);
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

    public static SceneGroup createGroup(ThemeRenderer renderer, ModelNode node, ComponentHost engineHost) {
        return fillContainer(new SceneGroup(renderer), renderer, node, engineHost);
    }

    public static SceneGroup createRootGroup(ThemeRenderer renderer, ModelNode node, ComponentHost engineHost) {
        return fillContainer(new InteractiveNode(renderer), renderer, node, engineHost);
    }

    public static AnimationSet buildEmitter(ModelNode node) {
        return AnimationSet.applyAttrs(new AnimationSet(), node);
    }

    public static GravityEffect createSceneLayer(ThemeRenderer renderer, ModelNode node, ComponentHost engineHost) {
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
        gravityLayer.setGravity(width, height);
        engineHost.addComponent(gravityLayer);
        gravityLayer.loadScript(node.getName());
        return gravityLayer;
    }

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

    public static ScriptTimer buildCanvasLayer(ModelNode node) {
        return ScriptTimer.applyAttrs(new ScriptTimer(), node);
    }

    public static CameraEffect createCameraPreview(ThemeRenderer renderer, ModelNode node, ComponentHost engineHost) {
        CameraEffect cameraPreview = CameraEffect.fromParams(node.getAttrs(), renderer);
        engineHost.addComponent(cameraPreview);
        cameraPreview.loadScript(node.getName());
        return cameraPreview;
    }

    public static WipeWaterSprite createImageWiper(ThemeRenderer renderer, ModelNode node, ComponentHost engineHost) {
        Map<String, String> attrs = node.getAttrs();
        int i = -1;
        int parseInt = attrs.containsKey("width") ? Integer.parseInt(attrs.get("width")) : -1;
        if (attrs.containsKey("height")) {
            i = Integer.parseInt(attrs.get("height"));
        }
        WipeWaterSprite wipeImage = new WipeWaterSprite(renderer, parseInt, i);
        WipeWaterSprite.applyAttributes(attrs, wipeImage);
        engineHost.addComponent(wipeImage);
        wipeImage.loadScript(node.getName());
        return wipeImage;
    }

    public static ForceField createFlag(ThemeRenderer renderer, ModelNode node, ComponentHost engineHost) {
        Map<String, String> attrs = node.getAttrs();
        float parseFloat = attrs.containsKey("width") ? Float.parseFloat(attrs.get("width")) : 100.0f;
        float parseFloat2 = attrs.containsKey("height") ? Float.parseFloat(attrs.get("height")) : 100.0f;
        int parseInt = attrs.containsKey("gridUnit") ? Integer.parseInt(attrs.get("gridUnit")) : 40;
        ForceField flag = new ForceField(renderer, parseFloat, parseFloat2, parseInt);
        TextureWidget.applyAttributes(attrs, flag);
        flag.loadScript(node.getName());
        engineHost.addComponent(flag);
        return flag;
    }

    public static ImageWidget createVideo(ThemeRenderer renderer, ModelNode node, ComponentHost engineHost) {
        Map<String, String> attrs = node.getAttrs();
        String str = attrs.get("src");
        float parseFloat = attrs.containsKey("width") ? Float.parseFloat(attrs.get("width")) : -1.0f;
        float parseFloat2 = attrs.containsKey("height") ? Float.parseFloat(attrs.get("height")) : -1.0f;
        ImageWidget imageWidget = new ImageWidget(renderer, parseFloat, parseFloat2, str);
        imageWidget.applyScaleType(attrs);
        engineHost.addComponent(imageWidget);
        imageWidget.loadScript(node.getName());
        return imageWidget;
    }

    public static ParticleStarter createParticlePoint(ThemeRenderer renderer, ModelNode node, ComponentHost engineHost) {
        Map<String, String> attrs = node.getAttrs();
        int parseInt = attrs.containsKey("count") ? Integer.parseInt(attrs.get("count")) : 0;
        float parseDimension = attrs.containsKey("size") ? parseDimension(attrs.get("size")) : 0.0f;
        ParticleStarter particlePoint = new ParticleStarter(renderer, parseInt, parseDimension);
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
        imageSwitch.registerPreSwitchTask();
        return imageSwitch;
    }

    public static AnimationLayer createObjectAnimator(ThemeRenderer renderer, ModelNode node, ComponentHost engineHost) {
        return fillGroup(new AnimationLayer(renderer), renderer, node, engineHost);
    }

    public static TexturedParticles createParticleSpiral(ThemeRenderer renderer, ModelNode node, ComponentHost engineHost) {
        Map<String, String> attrs = node.getAttrs();
        int parseInt = attrs.containsKey("maximum") ? Integer.parseInt(attrs.get("maximum")) : 0;
        float parseFloat = attrs.containsKey("size") ? Float.parseFloat(attrs.get("size")) : 64.0f;
        int parseInt2 = attrs.containsKey("lifespan") ? Integer.parseInt(attrs.get("lifespan")) : 180;
        float parseFloat2 = attrs.containsKey("force") ? Float.parseFloat(attrs.get("force")) : 1.0f;
        int parseInt3 = attrs.containsKey("createSpeed") ? Integer.parseInt(attrs.get("createSpeed")) : 2;
        int parseInt4 = attrs.containsKey("initcount") ? Integer.parseInt(attrs.get("initcount")) : 100;
        float parseFloat3 = attrs.containsKey("centerX") ? Float.parseFloat(attrs.get("centerX")) : 0.0f;
        float parseFloat4 = attrs.containsKey("centerY") ? Float.parseFloat(attrs.get("centerY")) : 0.0f;
        if (attrs.containsKey("centerZ")) {
            Float.parseFloat(attrs.get("centerZ"));
        }
        TexturedParticles particleSpiral = new TexturedParticles(renderer, parseInt, parseFloat, parseInt2, parseFloat2, parseFloat3, parseFloat4, parseInt3, parseInt4);
        TexturedParticles.fromParams(attrs, particleSpiral);
        engineHost.addComponent(particleSpiral);
        particleSpiral.loadScript(node.getName());
        return particleSpiral;
    }

    public static ParticleSpeed createParticleEmitter(ThemeRenderer renderer, ModelNode node, ComponentHost engineHost) {
        Map<String, String> attrs = node.getAttrs();
        int parseInt = attrs.containsKey("maximum") ? Integer.parseInt(attrs.get("maximum")) : 0;
        int parseInt2 = attrs.containsKey("survivalDuration") ? Integer.parseInt(attrs.get("survivalDuration")) : 0;
        float parseFloat = attrs.containsKey("size") ? Float.parseFloat(attrs.get("size")) : 0.0f;
        ParticleSpeed emitter = new ParticleSpeed(renderer, parseInt, parseInt2, parseFloat);
        ParticleSpeed.fromParams(attrs, emitter);
        engineHost.addComponent(emitter);
        emitter.loadScript(node.getName());
        return emitter;
    }

    public static ParticleEmitter2 createParticle2D(ThemeRenderer renderer, ModelNode node, ComponentHost engineHost) {
        Map<String, String> attrs = node.getAttrs();
        String str = "halo";
        if (attrs.containsKey("type")) {
            str = (String) attrs.get("type");
        }
        int parseInt = attrs.containsKey("particlesMax") ? Integer.parseInt(attrs.get("particlesMax")) : 0;
        ParticleEmitter2 particle2D = new ParticleEmitter2(renderer, str, parseInt);
        ParticleEmitter2.applyParameters(attrs, particle2D);
        engineHost.addComponent(particle2D);
        particle2D.loadScript(node.getName());
        return particle2D;
    }

    public static ParticleReset createParticleLines(ThemeRenderer renderer, ModelNode node, ComponentHost engineHost) {
        Map<String, String> attrs = node.getAttrs();
        int parseInt = attrs.containsKey("maximum") ? Integer.parseInt(attrs.get("maximum")) : 1;
        int parseInt2 = attrs.containsKey("initcount") ? Integer.parseInt(attrs.get("initcount")) : 1;
        float parseFloat = attrs.containsKey("width") ? Float.parseFloat(attrs.get("width")) : 1.0f;
        float parseFloat2 = attrs.containsKey("length") ? Float.parseFloat(attrs.get("length")) : 32.0f;
        int parseInt3 = attrs.containsKey("createSpeed") ? Integer.parseInt(attrs.get("createSpeed")) : 1;
        float parseFloat3 = attrs.containsKey("particleAlpha") ? Float.parseFloat(attrs.get("particleAlpha")) : 255.0f;
        ParticleReset particleLines = new ParticleReset(renderer, parseInt, parseInt2, parseFloat, parseFloat2, parseInt3, parseFloat3);
        ParticleReset.fromParams(attrs, particleLines);
        engineHost.addComponent(particleLines);
        particleLines.loadScript(node.getName());
        return particleLines;
    }

    public static RippleWidget createWaterRipple(ThemeRenderer renderer, ModelNode node, ComponentHost engineHost) {
        RippleWidget waterRipple;
        Map<String, String> attrs = node.getAttrs();
        if (attrs.containsKey("texture")) {
            float parseFloat;
            float parseFloat2;
            if (attrs.containsKey("width")) {
                parseFloat = Float.parseFloat(attrs.get("width"));
            } else {
                parseFloat = 100.0f;
            }
            if (attrs.containsKey("height")) {
                parseFloat2 = Float.parseFloat(attrs.get("height"));
            } else {
                parseFloat2 = 100.0f;
            }
            waterRipple = new RippleWidget(renderer, parseFloat, parseFloat2);
        } else {
            waterRipple = new RippleWidget(renderer);
        }
        RippleWidget.applyRippleAttributes(attrs, waterRipple);
        waterRipple.loadScript(node.getName());
        engineHost.addComponent(waterRipple);
        return waterRipple;
    }

    public static OrbitParticles createParticleTail(ThemeRenderer renderer, ModelNode node, ComponentHost engineHost) {
        Map<String, String> attrs = node.getAttrs();
        int parseInt = attrs.containsKey("maximum") ? Integer.parseInt(attrs.get("maximum")) : 0;
        int parseInt2 = attrs.containsKey("survivalDuration") ? Integer.parseInt(attrs.get("survivalDuration")) : 0;
        float parseFloat = attrs.containsKey("size") ? Float.parseFloat(attrs.get("size")) : 0.0f;
        OrbitParticles particleTail = new OrbitParticles(renderer, parseInt, parseInt2, parseFloat);
        OrbitParticles.fromParams(attrs, particleTail);
        engineHost.addComponent(particleTail);
        particleTail.loadScript(node.getName());
        return particleTail;
    }

    public static TextWidget createText(ThemeRenderer renderer, ModelNode node, ComponentHost engineHost) {
        TextWidget fromMap = TextWidget.createFromMap(node.getAttrs(), renderer);
        engineHost.addComponent(fromMap);
        fromMap.loadScript(node.getName());
        return fromMap;
    }

    public static PathData createPath(ThemeRenderer renderer, ModelNode node) {
        Map<String, String> attrs = node.getAttrs();
        String str = (String) attrs.get("type");
        PathData pathData = null;
        if ("SVG".equals(str)) {
            str = (String) attrs.get("pathFile");
            if (!TextUtils.isEmpty(str)) {
                pathData = new PathData(renderer, renderer.getResourceLoader().readText(str));
            }
        } else if ("STR".equals(str)) {
            str = (String) attrs.get("pathStr");
            if (!TextUtils.isEmpty(str)) {
                pathData = new PathData(renderer, str);
            }
        }
        if (pathData != null) {
            return PathData.applyAttrs(attrs, pathData);
        }
        return null;
    }

    public static SineWaveValue buildSineWave(ModelNode node) {
        return SineWaveValue.applyAttrs(new SineWaveValue(), node);
    }

    public static SmoothValue buildGroupNode(ModelNode node) {
        return SmoothValue.configure(new SmoothValue(), node);
    }

    public static Widget createNodeTree(ThemeRenderer renderer, ModelNode node, ComponentHost engineHost) {
        Widget createAndAttach;
        if (node instanceof Group) {
            createAndAttach = createGroup(renderer, node, engineHost);
        } else if (node instanceof ObjectAnimatorContainer) {
            createAndAttach = createObjectAnimator(renderer, node, engineHost);
        } else if (node instanceof RootGroup) {
            createAndAttach = createRootGroup(renderer, node, engineHost);
        } else if (node instanceof ParticleEmitter) {
            createAndAttach = createParticleEmitter(renderer, node, engineHost);
        } else if (node instanceof ParticlePoint) {
            createAndAttach = createParticlePoint(renderer, node, engineHost);
        } else if (node instanceof ParticleSpiral) {
            createAndAttach = createParticleSpiral(renderer, node, engineHost);
        } else if (node instanceof Particle2D) {
            createAndAttach = createParticle2D(renderer, node, engineHost);
        } else if (node instanceof ParticleLines) {
            createAndAttach = createParticleLines(renderer, node, engineHost);
        } else if (node instanceof ImageSwitch) {
            createAndAttach = createImageSwitch(renderer, node, engineHost);
        } else if (node instanceof WaterRipple) {
            createAndAttach = createWaterRipple(renderer, node, engineHost);
        } else if (node instanceof ParticleTail) {
            createAndAttach = createParticleTail(renderer, node, engineHost);
        } else if (node instanceof ParallaxImage) {
            createAndAttach = createParallaxImage(renderer, node, engineHost);
        } else if (node instanceof ImageWiper) {
            createAndAttach = createImageWiper(renderer, node, engineHost);
        } else if (node instanceof CameraPreview) {
            createAndAttach = createCameraPreview(renderer, node, engineHost);
        } else if (node instanceof Text) {
            createAndAttach = createText(renderer, node, engineHost);
        } else if (node instanceof Flag) {
            createAndAttach = createFlag(renderer, node, engineHost);
        } else if (node instanceof PhysicsWorld) {
            createAndAttach = createSceneLayer(renderer, node, engineHost);
        } else if (node instanceof Video) {
            createAndAttach = createVideo(renderer, node, engineHost);
        } else {
            createAndAttach = createAndAttach(renderer, node, engineHost);
        }
        List<ModelNode> children = node.getChildren();
        if (!(children == null || children.size() <= 0)) {
            for (ModelNode node2 : children) {
                if (node2 instanceof Path) {
                    PathData p = createPath(renderer, node2);
                    if (p != null) {
                        renderer.getScriptEngine().getPathRegistry().register(node2.getName(), p);
                        if (createAndAttach != null) {
                            createAndAttach.addPath(p);
                        }
                    }
                }
            }
        }
        return createAndAttach;
    }
}
