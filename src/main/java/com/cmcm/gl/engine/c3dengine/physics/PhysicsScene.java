/*
 * Loads a JSON scene description, fills a Box2D world with dynamic circle and box bodies inside
 * static walls sized to the view, and draws each body as a textured particle sprite. loadJson must
 * run first: it builds the config, then buildScene packs each texture into one atlas and spawns
 * the bodies. Each draw, onDrawChildStart resizes the walls if the view changed, applies gravity,
 * steps the world and copies body poses to sprites, with body i in the list matching particle i.
 * Pixel values are divided by config.unit to get world units and multiplied by it on the way back.
 * Subclasses supply loadBitmap.
 */
package com.cmcm.gl.engine.c3dengine.physics;

import android.graphics.Bitmap;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.cmcm.gl.engine.atlas.BatchAtlas;
import com.cmcm.gl.engine.c3dengine.display.DisplayContainer;
import com.cmcm.gl.engine.c3dengine.particle.ParticleSystem;
import com.cmcm.gl.engine.c3dengine.particle.Sprite;
import com.cmcm.gl.engine.c3dengine.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PhysicsScene extends DisplayContainer {

    private List<Body> bodies = new ArrayList<Body>();

    private World world;
    private Body leftWall;
    private Body rightWall;
    private Body topWall;
    private Body bottomWall;
    private Body ceiling;

    private Vector2 gravity = new Vector2();

    /**
     * These sizes hold the view size the walls were last built for; bodies spawned in loadJson use
     * the 700 defaults because walls are first sized on the first draw.
     */
    private int viewWidth = 700;
    private int wallWidth = 700;
    private int viewHeight = 700;
    private int wallHeight = 700;

    private SceneConfig config;

    private ParticleSystem spriteGroup;
    private BatchAtlas texturePage;

    /**
     * Needs config, so loadJson must have run; the sign is flipped and the value scaled, e.g. x=2
     * with gravityDamping 0.5 stores -1, applied on the next draw.
     */
    public void setGravity(float x, float y) {
        gravity.x = -x * config.gravityDamping;
        gravity.y = -y * config.gravityDamping;
    }

    /**
     * Only records the size; updateWalls compares it with the wall size on the next draw and
     * rebuilds the walls then.
     */
    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    private void buildScene() {

        // 构建纹理集
        texturePage = new BatchAtlas(512, 512, 1, false);
        // 构建精灵片
        spriteGroup = new ParticleSystem(config.bodyCount, true);
        spriteGroup.texture(texturePage);
        // 构建物理引擎以及场景物体
        world = new World(new Vector2(0, 0), false);
        addChild(spriteGroup);

        for(int i = 0; i < config.bodies.size(); i++) {
            BodySpec spec = config.bodies.get(i);
            // Each spec's texture is loaded and packed once, and all count bodies of that spec
            // share the region.
            SceneTexture sceneTexture = createTextureSource(spec.texturePath);
            spec.textureRegion = texturePage.pack(sceneTexture);
            spec.texture = sceneTexture;

            for(int j = 0; j < spec.count; j++) {
                spawnBody(spec);
            }
        }

    }

    private void spawnBody(BodySpec spec) {
        // x is uniform in [-wallWidth/2, wallWidth/2); y is in [-wallHeight/2, wallHeight/2), or
        // for above specs in [wallHeight/2, realLongSide), e.g. 700 tall and 1920 long gives [350,
        // 1920), all in pixels.
        createBody(spec, (float) (-wallWidth / 2.0f + (wallWidth * Math.random())), spec.above ? (float) (wallHeight / 2.0f + (ScreenUtil.realLongSide - wallHeight / 2.0f) * Math.random()) : (float) (-wallHeight / 2.0f + (wallHeight * Math.random())));
    }

    private void createBody(BodySpec spec, float x, float y) {
        PolygonShape polygonShape = null;
        CircleShape circleShape = null;
        Shape shape = null;
        float unit = config.unit;

        // shape 2: polygon (box), 1: circle
        if (spec.shape == 2) {
            polygonShape = new PolygonShape();
            polygonShape.setAsBox(spec.width / unit / 2, spec.height / unit / 2);
            shape = polygonShape;
        } else if (spec.shape == 1) {
            circleShape = new CircleShape();
            circleShape.setRadius(spec.radius / unit);
            shape = circleShape;
        }
        if (shape == null) {
            return;
        }

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.linearVelocity.set(10, 10);
        bodyDef.position.set(new Vector2(x / unit, y / unit));

        Body body = world.createBody(bodyDef);
        body.setFixedRotation(false);
        FixtureDef fixtureDef = new FixtureDef();

        fixtureDef.shape = shape;
        fixtureDef.density = 1.5f;
        fixtureDef.friction = 0.3f;
        fixtureDef.restitution = 0.5f;

        body.createFixture(fixtureDef);
        // The spec is kept as user data so syncSprites and the wall resize can read the size and
        // the above flag back from each body.
        body.setUserData(spec);

        // The fixture holds its own copy of the shape, so the native shape is freed right after
        // createFixture.
        shape.dispose();
        bodies.add(body);
    }

    /**
     * Rewrites every sprite field each frame from the body pose in pixels and degrees and from the
     * corner uv points of the spec's atlas region.
     */
    private void syncSprite(Sprite sprite, BodySpec spec, float x, float y, float width, float height, float angle) {
        sprite.setPositionX(x);
        sprite.setPositionY(y);
        sprite.setRotationZ(angle);
        sprite.setWidth(width);
        sprite.setHeight(height);
        sprite.setSize(spec.textureRegion.uvBottomRight.x, spec.textureRegion.uvBottomRight.y);
        sprite.setPivot(spec.textureRegion.uvBottomLeft.x, spec.textureRegion.uvBottomLeft.y);
        sprite.setUvScale(spec.textureRegion.uvTopRight.x, spec.textureRegion.uvTopRight.y);
        sprite.setUvOffset(spec.textureRegion.uvTopLeft.x, spec.textureRegion.uvTopLeft.y);
    }

    private void updateWalls() {
        // A null topWall means the walls were never built, so this branch creates all of them once
        // as static bodies (BodyDef's default type).
        if (topWall == null) {
            wallWidth = viewWidth;
            wallHeight = viewHeight;
            float unit = config.unit;
            BodyDef groundBodyDef = new BodyDef();
            groundBodyDef.position.set(new Vector2(-wallWidth / unit / 2, 0));
            leftWall = world.createBody(groundBodyDef);
            PolygonShape groundBox = new PolygonShape();
            // With above bodies the side walls reach realLongSide*2 in half height so bodies
            // falling from above the view stay between them; otherwise they span the view height.
            if (config.hasAbove) {
                groundBox.setAsBox(1 / unit, ScreenUtil.realLongSide * 2 / unit);
            } else {
                groundBox.setAsBox(1 / unit, wallHeight / unit);
            }
            leftWall.createFixture(groundBox, 0.5f);
            groundBox.dispose();
            if (config.hasAbove) {
                // The ceiling at realLongSide closes the space above the view that above bodies
                // spawn into.
                BodyDef ceilingBodyDef = new BodyDef();
                ceilingBodyDef.position.set(new Vector2(0, ScreenUtil.realLongSide / unit));
                ceiling = world.createBody(ceilingBodyDef);
                PolygonShape ceilingBox = new PolygonShape();
                ceilingBox.setAsBox(wallWidth / unit, 1 / unit);
                ceiling.createFixture(ceilingBox, 0.5f);
                ceilingBox.dispose();
            }
            groundBodyDef = new BodyDef();
            groundBodyDef.position.set(new Vector2(wallWidth / unit / 2, 0));
            rightWall = world.createBody(groundBodyDef);
            groundBox = new PolygonShape();
            if (config.hasAbove) {
                groundBox.setAsBox(1 / unit, ScreenUtil.realLongSide * 2 / unit);
            } else {
                groundBox.setAsBox(1 / unit, wallHeight / unit);
            }
            rightWall.createFixture(groundBox, 0.5f);
            groundBox.dispose();
            groundBodyDef = new BodyDef();
            groundBodyDef.position.set(new Vector2(0, wallHeight / unit / 2));
            topWall = world.createBody(groundBodyDef);
            groundBox = new PolygonShape();
            groundBox.setAsBox(wallWidth / unit, 1 / unit);
            topWall.createFixture(groundBox, 0.5f);
            groundBox.dispose();
            groundBodyDef = new BodyDef();
            groundBodyDef.position.set(new Vector2(0, -wallHeight / unit / 2));
            bottomWall = world.createBody(groundBodyDef);
            groundBox = new PolygonShape();
            groundBox.setAsBox(wallWidth / unit, 1 / unit);
            bottomWall.createFixture(groundBox, 0.5f);
            groundBox.dispose();
        } else {
            // On a size change the existing first fixture of each wall is reshaped in place and
            // moved with setTransform, instead of new bodies being created.
            if (viewWidth != wallWidth || viewHeight != wallHeight) {
                float unit = config.unit;
                wallWidth = viewWidth;
                wallHeight = viewHeight;
                PolygonShape ceilingShape;
                PolygonShape topShape;
                PolygonShape bottomShape;
                PolygonShape leftShape;
                PolygonShape rightShape;
                if (ceiling != null) {
                    ceilingShape = (PolygonShape) (ceiling.getFixtureList().get(0).getShape());
                    ceilingShape.setAsBox(wallWidth / unit, 1 / unit);
                    ceiling.setTransform(0, ScreenUtil.realLongSide / unit, 0);
                }
                topShape = (PolygonShape) (topWall.getFixtureList().get(0)).getShape();
                topShape.setAsBox(wallWidth / unit, 1 / unit);
                topWall.setTransform(0, wallHeight / unit / 2, 0);
                bottomShape = (PolygonShape) (bottomWall.getFixtureList().get(0)).getShape();
                bottomShape.setAsBox(wallWidth / unit, 1 / unit);
                bottomWall.setTransform(0, -wallHeight / unit / 2, 0);

                leftShape = (PolygonShape) (leftWall.getFixtureList().get(0)).getShape();
                if (config.hasAbove) {
                    leftShape.setAsBox(1 / unit, ScreenUtil.realLongSide * 2 / unit);
                } else {
                    leftShape.setAsBox(1 / unit, wallHeight / unit);
                }
                leftWall.setTransform(-wallWidth / unit / 2, 0, 0);
                rightShape = (PolygonShape) (rightWall.getFixtureList().get(0)).getShape();
                if (config.hasAbove) {
                    rightShape.setAsBox(1 / unit, ScreenUtil.realLongSide * 2/ unit);
                } else {
                    rightShape.setAsBox(1 / unit, wallHeight / unit);
                }
                rightWall.setTransform(wallWidth / unit / 2, 0, 0);
                // After the walls move, every body is scattered again over the same ranges
                // spawnBody uses, converted to world units, so none is left outside the new walls.
                for (int i = 0; i < bodies.size(); i++) {
                    Body body = bodies.get(i);
                    BodySpec spec = (BodySpec) body.getUserData();
                    body.setTransform((float) (-wallWidth / 2.0f + (wallWidth * Math.random())) / unit, spec.above ? (float) (wallHeight / 2.0f + (ScreenUtil.realLongSide - wallHeight / 2.0f) * Math.random()) / unit : (float) (-wallHeight / 2.0f + (wallHeight * Math.random())) / unit, 0);
                }
            }
        }
    }

    private SceneTexture createTextureSource(String path) {
        Bitmap bitmap = loadBitmap(path);
        // The wrapper keeps the path so a recycled bitmap can be loaded again through loadBitmap.
        SceneTexture sceneTexture = new SceneTexture(new ReloadableBitmap(this, bitmap, path));
        // The size is copied from the bitmap now because SceneTexture reports stored values, which
        // the atlas uses when packing.
        sceneTexture.setWidth(bitmap.getWidth());
        sceneTexture.setHeight(bitmap.getHeight());
        return sceneTexture;
    }

    private void syncSprites() {
        float unit = config.unit;
        for (int i = 0; i < bodies.size(); i++) {
            Body body = bodies.get(i);
            BodySpec spec = (BodySpec)body.getUserData();
            // Particle i belongs to body i because buildScene adds bodies and sprites in the same
            // order.
            Sprite sprite = spriteGroup.getParticle(i);
            float width = spec.width;
            float height = spec.height;
            float positionX = body.getPosition().x * unit;
            float positionY = body.getPosition().y * unit;
            // Box2D gives the angle in radians; the sprite takes degrees.
            float angle = (float) Math.toDegrees(body.getAngle());
            syncSprite(sprite, spec, positionX, positionY, width, height, angle);
        }
    }

    @Override
    public void destroy() {
        // Disposing frees the world's native memory and with it every body, so the list of stale
        // handles is cleared.
        world.dispose();
        bodies.clear();
    }

    @Override
    public void onDrawChildStart() {
        // Stays idle until loadJson has built a world.
        if(world != null) {
            updateWalls();
            world.setGravity(gravity);
            // Walls are updated before the step so a resize takes effect this frame; the step is a
            // fixed 1/60 second with 10 velocity and 10 position iterations, whatever the real
            // frame time.
            world.step(1f / 60f, 10, 10);
            syncSprites();
        }
    }

    /**
     * Reads the first two entries as x and y, e.g. a sensor value array.
     */
    public void setGravity(float[] gravity) {
        setGravity(gravity[0], gravity[1]);
    }

    /**
     * Supplies the bitmap for a texture path; ReloadableBitmap calls it again after the first
     * bitmap is recycled.
     */
    public abstract Bitmap loadBitmap(String path);

    /**
     * Each entry needs count and texture, plus radius for "circle" or width and height for
     * "polygon"; any other shape is skipped, and a missing key throws JSONException and stops
     * loadJson.
     */
    private void parseBodies(JSONArray bodies, SceneConfig config, boolean above) throws JSONException {
        for (int i = 0; i < bodies.length(); i++) {
            JSONObject object = bodies.getJSONObject(i);
            String shape = object.getString("shape");
            BodySpec spec = null;
            if (shape.equals("circle")) {
                spec = config.addCircle(object.getInt("count"), DimensionParser.parseDimension(object.getString("radius")), object.getString("texture"));
            } else if (shape.equals("polygon")) {
                float width = DimensionParser.parseDimension(object.getString("width"));
                float height = DimensionParser.parseDimension(object.getString("height"));
                spec = config.addPolygon(object.getInt("count"), width, height, object.getString("texture"));
            }
            if (above && spec != null) {
                spec.above = true;
            }
        }
    }

    public void loadJson(String json) {
        try {
            JSONObject data = new JSONObject(json);
            SceneConfig config = new SceneConfig();
            // "unit", "gravityDamping" and "bodys" are required; "aboveBodys" is optional and
            // turns on the taller walls and ceiling.
            config.unit = (float) data.getDouble("unit");
            config.gravityDamping = (float) data.getDouble("gravityDamping");

            JSONArray bodies = data.getJSONArray("bodys");
            parseBodies(bodies, config, false);
            if (data.has("aboveBodys")) {
                parseBodies(data.getJSONArray("aboveBodys"), config, true);
                config.hasAbove = true;
            }
            // The config is stored only after parsing succeeds; any exception is printed and
            // swallowed, so on a bad string no world is built and drawing does nothing.
            this.config = config;
            buildScene();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
