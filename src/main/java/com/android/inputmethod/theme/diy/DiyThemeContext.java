/*
 * Presents a theme directory on disk as an Android Context. The constructor builds an AssetManager
 * and Resources over the theme's first preview file, and the getters hand those out in place of a
 * normal package's resources. Drawables are loaded by key, either from those resources or, when a
 * directory path is given, from image files in that directory. Images are scaled from a 640 dpi
 * source to the device density, and nine-patch images are rebuilt into NinePatchDrawables. The
 * per-key getters combine pressed and normal images into StateListDrawables and cache them through
 * soft references only when no path is given. Font colour and opacity are read lazily from a JSON
 * file named config in the theme root.
 */
package com.android.inputmethod.theme.diy;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import com.android.inputmethod.theme.ninepatch.NinePatchChunk;
import com.android.inputmethod.theme.ninepatch.PatchDivision;
import com.cmcm.keyboard.sdk.ThemeAttrs;
import com.cmcm.keyboard.sdk.ThemeEnvironment;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All resource lookups go through the Resources built in the constructor, not through a wrapped
 * base context, which is why getResources, getAssets and getTheme are overridden.
 */
public class DiyThemeContext extends ContextThemeWrapper {
	private AssetManager assetManager = null;
	private Resources resources = null;
	private Resources.Theme theme = null;
	private String themeUri = null;
	private String rootDir = null;
	private String themeName = null;
	private JSONObject config = null;
	/**
	 * -1 marks opacity as not yet read from config; getOpacity replaces it on first call.
	 */
	private int opacity = -1;
	/**
	 * -100 marks the font colour as not yet read; any other value is returned as is.
	 */
	private int fontColor = -100;
	private int cachedOffset = -1;
	private Boolean enabled = null;
	private Typeface typeface = null;
	private String soundDir = null;
	/**
	 * Strong reference kept next to the soft-reference cache, so the path-less key preview
	 * background survives clearCache and memory pressure.
	 */
	private StateListDrawable keyPreviewBackground = null;

    /**
     * Maps fixed names such as "KeyBackgroundStateListDrawable" to built StateListDrawables.
     * Values are soft references, so a lookup can come back empty after garbage collection and the
     * drawable is then rebuilt.
     */
    private HashMap<String, SoftReference<Drawable>> drawableCache;

	/**
	 * Throws if the theme URI yields no root directory or if the asset path cannot be added. On
	 * failure the object is unusable, so callers must handle the exception rather than get a
	 * half-built context.
	 */
	public DiyThemeContext(String themeUri) throws Exception{
		this.rootDir = DiyThemeUtils.getThemePath(themeUri);
		this.themeName = DiyThemeUtils.getThemeName(themeUri);

		if (TextUtils.isEmpty(rootDir)) {
			throw new RuntimeException("diy root is null for " + themeUri);
		}

		this.themeUri = themeUri;
		// The no-argument AssetManager constructor is not public, so it is created through
		// Class.newInstance.
		this.assetManager = AssetManager.class.newInstance();

		// addAssetPath is hidden API, so it is called reflectively.
		Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
		int cookie = (Integer) addAssetPath.invoke(assetManager, DiyThemeUtils.findFirstPreviewFile(themeUri));

		// addAssetPath returns 0 when it cannot open the given file, so a zero cookie means the
		// theme's resources are unavailable.
		if (cookie == 0) {
			throw new RuntimeException("cookie == 0 for " + themeUri);
		}

        Context ctx = ThemeEnvironment.get().getContext();
        Resources baseRes = ctx.getResources();
        // Display metrics and configuration are borrowed from the environment's context, so
        // density-dependent lookups and scaleForDensity match the host device.
        resources = new Resources(assetManager, baseRes.getDisplayMetrics(), baseRes.getConfiguration());
        theme = resources.newTheme();

        drawableCache = new HashMap<String, SoftReference<Drawable>>();
	}

	private int getDrawableId(String name) {
		// Looks the name up under the fixed package name returned by getPackageName; a result of 0
		// means no such drawable.
		return this.getResources().getIdentifier(name, "drawable", this.getPackageName());
	}

	/**
	 * Parsed once and kept for the life of this object; a missing file or invalid JSON yields an
	 * empty object, so every optInt call falls back to its default.
	 */
	private JSONObject loadConfig() {
		if (this.config != null) {
			return this.config;
		}

		File configFile = new File(this.rootDir, "config");
		if (!configFile.exists()) {
			this.config = new JSONObject();
		} else {
			String content = ThemeEnvironment.get().readFile(configFile);
			try {
				this.config = new JSONObject(content);
			} catch (JSONException e) {
				this.config = new JSONObject();
			}
		}
		return this.config;
	}

    /**
     * Returns null both when the key was never stored and when its soft reference has been
     * cleared.
     */
    private Drawable getCachedDrawable(String key) {
        if (drawableCache.containsKey(key)) {
            SoftReference<Drawable> refer = drawableCache.get(key);
            if (null != refer) {
                Drawable drawable = refer.get();
                if (null != drawable) {
                    return drawable;
                }
            }
        }
        return null;
    }

    /**
     * Always returns this context itself rather than a new one. When the override differs in
     * screen size, resources and theme are rebuilt, taking metrics and configuration from the
     * environment context rather than from overrideConfiguration.
     */
    @Override
    public Context createConfigurationContext(Configuration overrideConfiguration) {
        if (overrideConfiguration != null && resources != null && resources.getConfiguration() != null) {
            int updatedChange = overrideConfiguration.diff(getResources().getConfiguration());
            if ((updatedChange & ActivityInfo.CONFIG_SCREEN_SIZE) == ActivityInfo.CONFIG_SCREEN_SIZE) {
                Context ctx = ThemeEnvironment.get().getContext();
                Resources baseRes = ctx.getResources();
                resources = new Resources(assetManager, baseRes.getDisplayMetrics(), baseRes.getConfiguration());
                theme = resources.newTheme();
            }

        }

        return this;
    }

    @Override
    public AssetManager getAssets() {
        return this.assetManager;
    }

    @Override
    public Context getBaseContext() {
        return ThemeEnvironment.get().getContext();
    }

    @Override
    public ClassLoader getClassLoader() {
        return null;
    }

    @Override
	public String getPackageName() {
		return "keyboard.theme.k820003228";
	}

	@Override
	public Resources getResources() {
		return this.resources;
	}

    @Override
    public Resources.Theme getTheme() {
        return this.theme;
    }

    /**
     * Converts a pixel size authored for 640 dpi to the current density, rounding to nearest: the
     * +320 is half of 640. For example, 3 px at 320 dpi gives (960 + 320) / 640 = 2.
     */
    public int scaleForDensity(int origin) {

        int densityDpi = getResources().getDisplayMetrics().densityDpi;

        return (origin * densityDpi + 320) / 640;
    }

	/**
	 * With a null path the key is a drawable resource name in this context's resources; otherwise
	 * the first file in path that PrefixFilenameFilter accepts for key is used. Returns null when
	 * nothing matches or decoding yields no bitmap.
	 */
	public Drawable loadDrawable(String path, String key) {
		Drawable d = null;
		Bitmap bmp = null;
		if (path == null) {
			int id = this.getDrawableId(key);
			if (id <= 0) {
				return d;
			}
			bmp = BitmapFactory.decodeStream(this.getResources().openRawResource(id));
		} else {
			File dir = new File(path);
			File[] matchedFiles =  dir.listFiles(new PrefixFilenameFilter(this, key));

			if (matchedFiles == null || matchedFiles.length <= 0) {
				return d;
			}
			// Files without ".9." in the name are plain images. BitmapFactory scales them itself
			// from the declared 640 dpi to the device density, so they skip the manual scaling
			// below.
			if (!matchedFiles[0].getName().contains(".9.")) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inDensity = 640;
				options.inTargetDensity = getResources().getDisplayMetrics().densityDpi;
				options.inScaled = true;
				Bitmap bitmap = BitmapFactory.decodeFile(matchedFiles[0].getAbsolutePath(), options);
				d = new BitmapDrawable(this.getResources(), bitmap);
				return d;
			} else {
				// Nine-patch files are decoded unscaled, because scaling would blur the one-pixel
				// marker border that NinePatchChunk.parse reads.
				bmp = BitmapFactory.decodeFile(matchedFiles[0].getAbsolutePath());
			}
		}

        if (bmp != null) {
            // Resource bitmaps are decoded without density options, so plain ones are scaled by
            // hand here to match the file path's scaling.
            if (!NinePatchChunk.isNinePatch(bmp)) {
                if (640 != getResources().getDisplayMetrics().densityDpi) {
                    bmp = Bitmap.createScaledBitmap(bmp, scaleForDensity(bmp.getWidth()), scaleForDensity(bmp.getHeight()), false);
                }
                d = new BitmapDrawable(this.getResources(), bmp);
            } else {
                // The chunk must be parsed before the border is cut off, since the stretch and
                // padding markers live in that border.
                NinePatchChunk ninePatchChunk = NinePatchChunk.parse(bmp);
                // Strip the one-pixel nine-patch marker border.
                Bitmap patchBitmap = Bitmap.createBitmap(bmp, 1, 1, bmp.getWidth() - 2, bmp.getHeight() - 2);
                if (640 != getResources().getDisplayMetrics().densityDpi) {
                    patchBitmap = Bitmap.createScaledBitmap(patchBitmap, scaleForDensity(bmp.getWidth()), scaleForDensity(bmp.getHeight()), false);
                    // Stretch divisions are scaled with the bitmap. A division that collapses to
                    // zero width is widened by one pixel, towards the start if it sits at the far
                    // edge. For example, 2..3 at 160 dpi scales to 1..1 and becomes 1..2.
                    for (PatchDivision patchDivision : ninePatchChunk.xDivisions) {
                        patchDivision.start = scaleForDensity(patchDivision.start);
                        patchDivision.end = scaleForDensity(patchDivision.end);
                        if (patchDivision.end == patchDivision.start) {
                            if (patchDivision.end >= patchBitmap.getWidth()) {
                                patchDivision.start--;
                            } else {
                                patchDivision.end++;
                            }
                        }
                    }

                    for (PatchDivision patchDivision : ninePatchChunk.yDivisions) {
                        patchDivision.start = scaleForDensity(patchDivision.start);
                        patchDivision.end = scaleForDensity(patchDivision.end);
                        if (patchDivision.end == patchDivision.start) {
                            if (patchDivision.end >= patchBitmap.getHeight()) {
                                patchDivision.start--;
                            } else {
                                patchDivision.end++;
                            }
                        }
                    }

                    // Padding is scaled by the same factor so content insets stay proportional to
                    // the resized image.
                    ninePatchChunk.padding.set(scaleForDensity(ninePatchChunk.padding.left)
                            , scaleForDensity(ninePatchChunk.padding.top)
                            , scaleForDensity(ninePatchChunk.padding.right)
                            , scaleForDensity(ninePatchChunk.padding.bottom));
                }
                // The chunk is also written into the bitmap's private field through reflection. If
                // that fails, a plain, non-stretching BitmapDrawable of the border-stripped image
                // is returned instead.
                try {
                    Field mNinePatch = Bitmap.class.getDeclaredField("mNinePatchChunk");
                    mNinePatch.setAccessible(true);
                    mNinePatch.set(patchBitmap, ninePatchChunk.toChunk());
                } catch (Exception e) {
                    d = new BitmapDrawable(getResources(), patchBitmap);
                    return d;
                }

                d = new NinePatchDrawable(this.getResources(), patchBitmap, ninePatchChunk.toChunk(), ninePatchChunk.padding, null);
            }
        }

        return d;

	}

	/**
	 * Returns null rather than a File when the theme's index file does not exist.
	 */
	public File getIndexFile() {
		File file = new File(this.rootDir, this.themeName + ".index");
		if (!file.exists()) {
			return null;
		}

		return file;
	}

	/**
	 * Uses soundDir when it is set, otherwise assets/sounds under the theme root; the ".wav"
	 * extension is appended, and null means no such sound.
	 */
	public File getSoundFile(String name) {
		File file;
		if (this.soundDir != null) {
			file = new File(this.soundDir, name+".wav");
		} else {
			file = new File(this.rootDir + "/assets/sounds", name + ".wav");
		}
		if (!file.exists()) {
			return null;
		}

		return file;
	}

	public StateListDrawable getKeyPreviewBackground() {
		return this.getKeyPreviewBackground(null);
	}

	public int getFontColor() {
		if (this.fontColor != -100) {
			return this.fontColor;
		}
		JSONObject config = this.loadConfig();
		// Read once from config with a fixed default and kept in fontColor afterwards.
		this.fontColor = config.optInt("fontColor", -10658467);
		return this.fontColor;
	}

	/**
	 * The cache is used only for a null or empty path. Any other path always builds fresh images
	 * from that directory and leaves the cache untouched. The same pattern holds for each per-key
	 * background getter below.
	 */
	public Drawable getLandSwitchBackground(String path) {
        Drawable drawable = getCachedDrawable("LandSwitchBackgroundStateListDrawable");
        StateListDrawable d = null;
        if (null != drawable && TextUtils.isEmpty(path)) {
            d = (StateListDrawable) drawable;
        } else {
            d = new StateListDrawable();
            drawable = loadDrawable(path, "btn_keyboard_key_lanswitch_press");
            // StateListDrawable takes the first state set that matches, so the pressed entry must
            // come before the empty catch-all set.
            d.addState(new int[]{android.R.attr.state_pressed}, drawable);
            drawable = loadDrawable(path, "btn_keyboard_key_lanswitch_normal");
            d.addState(new int[]{}, drawable);

            if (TextUtils.isEmpty(path)) {
                drawableCache.put("LandSwitchBackgroundStateListDrawable", new SoftReference<Drawable>(d));
            }
        }
        return d;
	}

	public Drawable getCommaBackground() {
		return this.getCommaBackground(null);
	}

	public StateListDrawable getSpaceBackground(String path) {
        Drawable drawable = getCachedDrawable("SpaceBackgroundStateListDrawable");
        StateListDrawable d = null;
        if (null != drawable && TextUtils.isEmpty(path)) {
            d = (StateListDrawable) drawable;
        } else {
            d = new StateListDrawable();
            drawable = loadDrawable(path, "btn_keyboard_key_spacebar_press");
            d.addState(new int[]{android.R.attr.state_pressed}, drawable);
            drawable = loadDrawable(path, "btn_keyboard_key_spacebar");
            d.addState(new int[]{}, drawable);

            if (TextUtils.isEmpty(path)) {
                drawableCache.put("SpaceBackgroundStateListDrawable", new SoftReference<Drawable>(d));
            }
        }
        return d;
	}

	public Drawable getPopupPanelBackground() {
		return this.getPopupPanelBackground(null);
	}

	public StateListDrawable getMoreKeyBackground(String path) {
        Drawable drawable = getCachedDrawable("MoreKeyBackgroundStateListDrawable");
        StateListDrawable d = null;
        if (null != drawable && TextUtils.isEmpty(path)) {
            d = (StateListDrawable) drawable;
        } else {
            // One image serves both pressed entries; unpressed states get a transparent drawable,
            // so the key shows nothing until pressed.
            drawable = loadDrawable(path, "btn_keyboard_key_popup_selected");
            Drawable nul = new ColorDrawable(Color.TRANSPARENT);
            d = new StateListDrawable();
            d.addState(new int[]{android.R.attr.state_empty, android.R.attr.state_pressed}, drawable);
            d.addState(new int[]{android.R.attr.state_empty}, nul);
            d.addState(new int[]{android.R.attr.state_pressed}, drawable);
            d.addState(new int[]{}, nul);

            if (TextUtils.isEmpty(path)) {
                drawableCache.put("MoreKeyBackgroundStateListDrawable", new SoftReference<Drawable>(d));
            }
        }
        return d;
	}

    /**
     * Clears only the soft-reference map; keyPreviewBackground, typeface, config and the cached
     * colour and opacity stay as they are.
     */
    public void clearCache() {
        if (null != drawableCache) {
            drawableCache.clear();
        }
    }

	public int getOpacity() {
		if (this.opacity != -1) {
			return this.opacity;
		}

		JSONObject config = this.loadConfig();
		// Defaults to 255 when config has no opacity entry.
		this.opacity = config.optInt("opacity", 255);
		return this.opacity;
	}

	public Drawable getPeriodBackground(String path) {
        Drawable drawable = getCachedDrawable("PeriodBackgroundStateListDrawable");
        StateListDrawable d = null;
        if (null != drawable && TextUtils.isEmpty(path)) {
            d = (StateListDrawable) drawable;
        } else {
            d = new StateListDrawable();
            drawable = loadDrawable(path, "btn_keyboard_key_period_press");
            d.addState(new int[]{android.R.attr.state_pressed}, drawable);
            drawable = loadDrawable(path, "btn_keyboard_key_period_normal");
            d.addState(new int[]{}, drawable);

            if (TextUtils.isEmpty(path)) {
                drawableCache.put("PeriodBackgroundStateListDrawable", new SoftReference<Drawable>(d));
            }
        }
        return d;
	}

	public Drawable getPeriodBackground() {
		return this.getPeriodBackground(null);
	}

	public StateListDrawable getDelBackground(String path) {
        Drawable drawable = getCachedDrawable("DelBackgroundStateListDrawable");
        StateListDrawable d = null;
        if (null != drawable && TextUtils.isEmpty(path)) {
            d = (StateListDrawable) drawable;
        } else {
            d = new StateListDrawable();
            drawable = loadDrawable(path, "sym_keyboard_delete_press");
            d.addState(new int[]{android.R.attr.state_pressed}, drawable);
            drawable = loadDrawable(path, "sym_keyboard_delete");
            d.addState(new int[]{}, drawable);

            if (TextUtils.isEmpty(path)) {
                drawableCache.put("DelBackgroundStateListDrawable", new SoftReference<Drawable>(d));
            }
        }
        return d;
	}
	
	/**
	 * A missing font.ttf or a failed Typeface.createFromFile returns null without caching, so
	 * later calls try again.
	 */
	public Typeface getTypeface() {
		if (this.typeface != null ) {
			return this.typeface;
		}
		File font = new File(this.rootDir, "font.ttf");
		if ( !font.exists() ) {
			return null;
		}
		try {
			this.typeface = Typeface.createFromFile(font);
			return this.typeface;
		} catch (Exception e) {}
		return null;
	}

	public Drawable getCommaBackground(String path) {
        Drawable drawable = getCachedDrawable("CommaBackgroundStateListDrawable");
        StateListDrawable d = null;
        if (null != drawable && TextUtils.isEmpty(path)) {
            d = (StateListDrawable) drawable;
        } else {
            d = new StateListDrawable();
            drawable = loadDrawable(path, "btn_keyboard_key_comma_press");
            d.addState(new int[]{android.R.attr.state_pressed}, drawable );
            drawable = loadDrawable(path, "btn_keyboard_key_comma_normal");
            d.addState(new int[]{}, drawable);

            if (TextUtils.isEmpty(path)) {
                drawableCache.put("CommaBackgroundStateListDrawable", new SoftReference<Drawable>(d));
            }
        }
        return d;
	}

	public StateListDrawable getActionBackground() {
		return this.getActionBackground(null);
	}

	public StateListDrawable getKeyPreviewBackground(String path) {
		// Only a null path uses the strong field; an empty string skips it but can still hit the
		// soft cache below.
		if (path == null && this.keyPreviewBackground != null) {
			return this.keyPreviewBackground;
		}
        Drawable drawable = getCachedDrawable("KeyPreviewBackgroundStateListDrawable");
        StateListDrawable d = null;
        if (null != drawable && TextUtils.isEmpty(path)) {
            d = (StateListDrawable) drawable;
        } else {
            Drawable h = loadDrawable(path, "keyboard_key_feedback_background");
            StateListDrawable s = new StateListDrawable();
            // All six state sets map to the same image, so the preview looks the same at the edges
            // and with more keys.
            s.addState(new int[]{ThemeAttrs.state_left_edge, ThemeAttrs.state_has_morekeys}, h);
            s.addState(new int[]{ThemeAttrs.state_left_edge}, h);
            s.addState(new int[]{ThemeAttrs.state_right_edge, ThemeAttrs.state_has_morekeys}, h);
            s.addState(new int[]{ThemeAttrs.state_right_edge}, h);
            s.addState(new int[]{ThemeAttrs.state_has_morekeys}, h);
            s.addState(new int[]{}, h);

            if (TextUtils.isEmpty(path)) {
                // Stored both in the strong field and in the soft cache when no path was given.
                this.keyPreviewBackground = s;
                drawableCache.put("KeyPreviewBackgroundStateListDrawable", new SoftReference<Drawable>(s));
            }
            d = s;
        }
        return d;
	}

	public Drawable getToSymbolBackground() {
		return this.getToSymbolBackground(null);
	}

	public StateListDrawable getActionBackground(String path) {
        Drawable drawable = getCachedDrawable("ActionBackgroundStateListDrawable");
        StateListDrawable d = null;
        if (null != drawable && TextUtils.isEmpty(path)) {
            d = (StateListDrawable) drawable;
        } else {
            d = new StateListDrawable();
            drawable = loadDrawable(path, "btn_keyboard_key_action_press");
            d.addState(new int[]{android.R.attr.state_pressed}, drawable );
            drawable = loadDrawable(path, "btn_keyboard_key_action_normal");
            d.addState(new int[]{}, drawable );

            if (TextUtils.isEmpty(path)) {
                drawableCache.put("ActionBackgroundStateListDrawable", new SoftReference<Drawable>(d));
            }
        }
        return d;
	}

	public Drawable getLandSwitchBackground() {
		return this.getLandSwitchBackground(null);
	}

	public Drawable getToSymbolBackground(String path) {
        Drawable drawable = getCachedDrawable("ToSymbolBackgroundStateListDrawable");
        StateListDrawable d = null;
        if (null != drawable && TextUtils.isEmpty(path)) {
            d = (StateListDrawable) drawable;
        } else {
            d = new StateListDrawable();
            drawable = loadDrawable(path, "btn_keyboard_key_tosymbol_press");
            d.addState( new int[]{android.R.attr.state_pressed}, drawable);
            drawable = loadDrawable(path, "btn_keyboard_key_tosymbol_normal");
            d.addState(new int[]{}, drawable);

            if (TextUtils.isEmpty(path)) {
                drawableCache.put("ToSymbolBackgroundStateListDrawable", new SoftReference<Drawable>(d));
            }
        }
        return d;
	}

	public StateListDrawable getSpaceBackground() {
		return this.getSpaceBackground(null);
	}

	public StateListDrawable getFunctionalBackground(String path) {
        Drawable drawable = getCachedDrawable("FunctionalBackgroundStateListDrawable");
        StateListDrawable d = null;
        if (null != drawable && TextUtils.isEmpty(path)) {
            d = (StateListDrawable) drawable;
        } else {
            d = new StateListDrawable();
            drawable = loadDrawable(path, "btn_keyboard_key_functional_press");
            d.addState(new int[]{android.R.attr.state_pressed}, drawable );
            drawable = loadDrawable(path, "btn_keyboard_key_functional_normal");
            d.addState(new int[]{}, drawable);

            if (TextUtils.isEmpty(path)) {
                drawableCache.put("FunctionalBackgroundStateListDrawable", new SoftReference<Drawable>(d));
            }
        }
        return d;
	}

	public StateListDrawable getMoreKeyBackground() {
		return this.getMoreKeyBackground(null);
	}

	/**
	 * Not cached: every call decodes the panel image again.
	 */
	public Drawable getPopupPanelBackground(String path) {
		return this.loadDrawable(path, "keyboard_popup_panel_background");
	}

	public StateListDrawable getDelBackground() {
		return this.getDelBackground(null);
	}

	public StateListDrawable getKeyBackground() {
		return this.getKeyBackground(null);
	}

	public StateListDrawable getFunctionalBackground() {
		return this.getFunctionalBackground(null);
	}

	public StateListDrawable getKeyBackground(String path) {
        Drawable drawable = getCachedDrawable("KeyBackgroundStateListDrawable");
        StateListDrawable d = null;
        if (null != drawable && TextUtils.isEmpty(path)) {
            d = (StateListDrawable) drawable;
        } else {
            // The "off" images serve checkable keys and the plain images serve other keys; they
            // are loaded once and shared across several state sets.
            Drawable drawableOff = loadDrawable(path, "btn_keyboard_key_pressed_off");
            Drawable drawablePress = loadDrawable(path, "btn_keyboard_key_pressed");

            d = new StateListDrawable();

            // Order matters because the first matching set wins. Checkable states come first, most
            // specific first, then empty-key states, then pressed, and finally the unconditional
            // normal image.
            d.addState(new int[]{android.R.attr.state_checkable,
                    android.R.attr.state_checked,
                    android.R.attr.state_pressed}, drawableOff);

            d.addState(new int[]{android.R.attr.state_checkable,
                    android.R.attr.state_pressed}, drawableOff);

            d.addState(new int[]{android.R.attr.state_checkable,
                    android.R.attr.state_checked}, drawableOff);

            d.addState(new int[]{android.R.attr.state_checkable},
                    loadDrawable(path, "btn_keyboard_key_normal_off"));

            // Keys marked empty draw transparent unless pressed, so this entry must precede the
            // plain state_empty one.
            d.addState(new int[]{android.R.attr.state_empty, android.R.attr.state_pressed}, drawablePress);

            d.addState(new int[]{android.R.attr.state_empty},
                    new ColorDrawable(Color.TRANSPARENT));

            d.addState(new int[]{android.R.attr.state_pressed}, drawablePress);
            d.addState(new int[]{}, loadDrawable(path, "btn_keyboard_key_normal"));

            if (TextUtils.isEmpty(path)) {
                drawableCache.put("KeyBackgroundStateListDrawable", new SoftReference<Drawable>(d));
            }
        }
		return d;
	}
}
