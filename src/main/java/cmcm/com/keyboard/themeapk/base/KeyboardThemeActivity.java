/*
 * Hosts a theme's preview screen: a GL-rendered keyboard that types by itself, a detail panel with
 * one action button, and an optional privacy-policy overlay. onCreate stores the theme's identity
 * in static fields, builds the views and registers a package-change receiver. The keyboard itself
 * is only built once the container has been laid out. The action button checks whether a
 * theme-manager service is installed. If it is, the button binds to that service and starts an
 * apply task with a 60-second timeout timer; if not, it opens the store listing. onDestroy unbinds
 * the service, unregisters the receiver and releases the GL, theme and keyboard singletons.
 */
package cmcm.com.keyboard.themeapk.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cmcm.com.keyboard.themeapk.base.config.DefaultKeyboardConfig;
import cmcm.com.keyboard.themeapk.base.userbehavior.UserBehaviorTracker;
import cmcm.com.keyboard.themeapk.base.utils.AppUtils;
import cmcm.com.keyboard.themeapk.base.view.EuropeProtocolView;
import cmcm.com.keyboard.themeapk.base.view.FakeSuggestionContainer;
import cmcm.com.keyboard.themeapk.base.view.HighlightTextView;
import cmcm.com.keyboard.themeapk.base.view.InstallDialog;
import cmcm.com.keyboard.themeapk.base.view.ThemeDetail;
import cmcm.com.keyboard.themeapk.base.view.ThemeDialog;
import cmcm.com.keyboard.themeapk.privacy.PolicyState;

import com.android.inputmethod.common.InputMethodManagerHelper;
import com.android.inputmethod.common.SubtypeProvider;
import com.android.inputmethod.keyboard.BaseKeyboardView;
import com.android.inputmethod.keyboard.KeyboardActionListener;
import com.android.inputmethod.keyboard.KeyboardLayoutSet;
import com.android.inputmethod.keyboard.KeyboardLayoutSetBuilder;
import com.android.inputmethod.keyboard.glEffect.GlKeyboardRenderer;
import com.android.inputmethod.keyboard.glEffect.view.KeyboardBackgroundView;
import com.android.inputmethod.keyboard.utils.ResourceUtils;
import com.android.inputmethod.theme.ThemeChangeListener;
import com.android.inputmethod.theme.ThemeManager;
import com.android.inputmethod.theme.ThemeSettings;
import com.cm.util.DimenUtils;
import com.cmcm.core.config.KeyboardConfigManager;
import com.cmcm.gl.engine.GLEngine;
import com.cmcm.gl.engine.c3dengine.util.ScreenUtil;
import com.cmcm.gl.view.GLView;
import com.cmcm.gl.view.LayoutInflater;
import com.cmcm.gl.widget.GLImageView;
import com.cmcm.gl.widget.GLRelativeLayout;
import com.cmcm.keyboard.theme.IThemeApplyController;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class KeyboardThemeActivity extends BaseActivity implements View.OnClickListener, ThemeChangeListener {
    /**
     * Prefix of the store listing; buildThemeUrl appends the theme id and an encoded country
     * parameter to the end of the referrer value.
     */
    private static String themeStoreUrl = "https://play.google.com/store/apps/details?id=panda.keyboard.emoji.theme&referrer=utm_source%3Dk_theme_";

    /**
     * Process-wide guard so the ScreenUtil density fields are scaled only once, even when the
     * activity is created again; multiplying them a second time would shrink the layout twice.
     */
    private static boolean scaleApplied = false;
    /**
     * Set in onCreate and read through static getters, so these values stay null until the first
     * instance has been created.
     */
    static Context appContext = null;
    private static Application application = null;
    private static String themeId = null;
    private static String themeVersion = null;
    private static String themeLabel = null;

    /**
     * Defaults that hold until measureScreen runs; after that they hold the portrait-oriented
     * size.
     */
    private static int screenWidth = 480;
    private static int screenHeight = 800;

    InstallDialog installDialog;
    GLRelativeLayout glContainer;
    GLImageView previewImage;
    String currentTheme;

    RelativeLayout container;

    private FakeSuggestionContainer suggestionContainer;
    BaseKeyboardView keyboardView;

    /**
     * Timestamp and run length of quick volume-down releases, used by onKeyUp to open the hidden
     * guide.
     */
    private long lastVolumeDownTime;
    private int volumeDownPressCount;

    protected ThemeDetail themeDetail;
    IThemeApplyController keyboardManager;
    /**
     * A single listener instance, attached to the keyboard view in initKeyboardLayout and detached
     * again in onDestroy.
     */
    private KeyboardActionListener keyboardActionListener = new KeyHapticListener(this);
    Timer timeoutTimer;
    private PackageChangeReceiver packageReceiver;
    private GuideHelper guideHelper;
    EuropeProtocolView policyView;
    FrameLayout blockerLayout;
    private boolean fromThemeCenter = false;

    boolean keyboardLoaded = false;
    /**
     * Decided in onCreate from PolicyState: true only when the policy is enabled and has not been
     * accepted yet.
     */
    private boolean showPolicy = true;

    /**
     * Builds the Play Store URL of the theme center for this theme.
     */
    public static String buildThemeUrl(final Context context) {

        // Looks up the "theme_id" string resource by name in the running package. If no such
        // resource exists, the identifier is 0 and getString throws Resources.NotFoundException.
        int identifier = context.getResources().getIdentifier("theme_id", "string",  context.getPackageName());
        String themeId = context.getResources().getString(identifier);
        // %26 and %3D are the percent-encoded forms of & and =, so cm_cn becomes part of the
        // referrer value rather than a separate URL parameter. getAppContext returns whatever
        // onCreate stored.
        return themeStoreUrl + themeId + "%26cm_cn%3D" + AppUtils.getCountryCode(getAppContext());
    }

    /**
     * Get current screen size
     */
    public static void measureScreen(Activity activity) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        final WindowManager windowManager = activity.getWindowManager();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        final Resources res = activity.getResources();
        // In landscape the two axes are swapped so the stored values always describe portrait: a
        // 1920x1080 landscape display gives screenWidth 1080 and screenHeight 1920.
        if (res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenWidth = outMetrics.heightPixels;
            screenHeight = outMetrics.widthPixels;
        } else {
            screenWidth = outMetrics.widthPixels;
            screenHeight = outMetrics.heightPixels;
        }
    }

    /**
     * Setup keyboard
     */
    private void setupKeyboard(final Context uiContext, final int elementId,
                               final BaseKeyboardView keyboardView) {

        // A synthetic editor with a plain-text input type and a Go action, so the layout set
        // builds the ordinary text keyboard for the preview.
        final EditorInfo editorInfo = new EditorInfo();
        editorInfo.imeOptions = EditorInfo.IME_ACTION_GO;
        editorInfo.inputType = InputType.TYPE_CLASS_TEXT;

        final KeyboardLayoutSetBuilder params = new KeyboardLayoutSetBuilder(uiContext, editorInfo);
        final Resources res = getResources();
        // Uses the default keyboard size from resources, not the container size; the scaling to
        // the container comes from the density factors set in initKeyboardLayout.
        params.setKeyboardGeometry(
                ResourceUtils.getDefaultKeyboardWidth(res),
                ResourceUtils.getDefaultKeyboardHeight(res)
        );
        params.setLanguageSwitchKeyEnabled(true);
        params.setVoiceInputKeyEnabled(false);
        params.setSplitLayoutEnabled(false);
        params.setSubtype(SubtypeProvider.getCurrentSubtype());

        final KeyboardLayoutSet layoutSet = params.build();
        // elementId picks one keyboard out of the built set; initKeyboardLayout passes 0.
        keyboardView.setKeyboard(layoutSet.getKeyboard(elementId));
    }

    // Builds the GL keyboard preview once the container has been laid out.
    final void initKeyboardLayout(final FrameLayout containerView, final GLRelativeLayout glRelativeLayout) {
        DefaultKeyboardConfig defaultKeyboardConfig = new DefaultKeyboardConfig(this);
        // Ratio of the container width to the display width. For example, a 540 px container on a
        // 1080 px wide display gives 0.5, and every ScreenUtil factor below is halved.
        float scale = 1.0f * containerView.getWidth() / getResources().getDisplayMetrics().widthPixels;
        defaultKeyboardConfig.setScale(scale);
        if (!scaleApplied) {
            ScreenUtil.densityRaw *= scale;
            ScreenUtil.density *= scale;
            ScreenUtil.scaleHalf *= scale;
            ScreenUtil.scaleThird *= scale;
            ScreenUtil.scaleX *= scale;
            scaleApplied = true;
        }
        // The scaled config has to be installed before InputMethodManagerHelper and ThemeManager
        // are initialised and before the virtual keyboard is inflated, so that they pick up the
        // scaled values.
        KeyboardConfigManager.setConfig(defaultKeyboardConfig);

        InputMethodManagerHelper.init(this);
        ThemeManager.getInstance().init(this);
        LayoutInflater inflater = LayoutInflater.from(this);

        GLView view = inflater.inflate(
                ResLayout.virtual_keyboard,
                glRelativeLayout);
        final ThemeSettings themeSettings = ThemeManager.getInstance().getCurrentTheme();
        KeyboardBackgroundView
                bgView = (KeyboardBackgroundView) view
                .findViewById(ResId.bg_view);
        // The background view gets its own layout listener, which needs the laid-out size of the
        // inflated keyboard.
        bgView.addOnLayoutChangeListener(new PreviewLayoutListener(this, bgView));
        keyboardView = (BaseKeyboardView) view.findViewById(ResId.keyboard_view);
        suggestionContainer = (FakeSuggestionContainer) view.findViewById(ResId.suggestion_strip_view_group);
        // Needs suggestionContainer and glContainer, so it has to run after the findViewById calls
        // above.
        applyBackgrounds(view);
        suggestionContainer.setScale(scale);

        if (themeSettings != null) {
            GlKeyboardRenderer renderer = themeSettings.getEffectRenderer();
            if (renderer != null) {
                renderer.setBackgroundView(bgView);
                if (renderer.getBackgroundEffect() != null) {
                    // Shifts the background effect up by the container's top offset, so the effect
                    // lines up with the keyboard's place on screen and not with the top of the
                    // window.
                    int offset = containerView.getTop();
                    renderer.getBackgroundEffect().setVerticalOffset(-offset);
                }
                renderer.getEffectDrawer().refresh();
                // the screen is resumed by now: the new renderer's effects run with it until onPause
                renderer.onResume();
            }
        }

        setupKeyboard(this, 0, keyboardView);
        keyboardView.setKeyPreviewEnabled(true);
        keyboardView.setSlidingKeyInputPreviewEnabled(true);
        keyboardView.setGestureHandlingEnabled(true, true, true);

        keyboardView.setKeyboardActionListener(keyboardActionListener);
        // When a theme is still loading, the typing animation is deferred; this activity registers
        // as a load listener, and the listener is removed in onDestroy.
        if (!ThemeManager.getInstance().isThemeLoading()) {
            playTypingAnimation();
        } else {
            ThemeManager.getInstance().addThemeLoadListener(this);
        }
    }

    private void startThemeCheck(String themeId) {
        RemoteCallback callback = new RemoteCallback(this);
        // The task reports back through RemoteCallback. The timer fires TimeoutTask after 60,000
        // ms, and the task runs independently of the timer.
        ApplyThemeTask applyThemeTask = new ApplyThemeTask(this, themeId, callback);
        applyThemeTask.execute();
        timeoutTimer = new Timer();
        timeoutTimer.schedule(new TimeoutTask(this), 60*1000);
    }

    /**
     * Returns false both when the theme-manager package is missing and when its versionCode is
     * below the given value, because lookup failures are caught here.
     */
    boolean isThemeVersionAtLeast(int version) {
        boolean right = false;
        try {
            PackageInfo info = getPackageManager().getPackageInfo("panda.keyboard.emoji.theme", 0);
            if (info.versionCode >= version) {
                right = true;
            }
        } catch (Exception e) {
            //
        }
        return right;
    }

    /**
     * The intent is pinned to the Play Store app package. If starting it throws, the exception is
     * dropped, and the return value still reflects only that context and url were non-null.
     */
    boolean openMarketUrl(Context context, String url, boolean notInstalled) {
        boolean opened = false;
        if (context != null && url != null) {
            opened = true;
            Uri ref = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, ref);
            intent.setPackage("com.android.vending");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                // if GPlay/GMS are disabled, this exception will be thrown.
                // we simply return as it is.
            }
        }
        return opened;
    }

    private void initViews() {
        // Ordering matters here: createThemeDetailView initialises themeDetail, which the
        // preview-image lookup below reads.
        setContentView(ResLayout.activity_main);
        container = (RelativeLayout) findViewById(ResId.container);
        // inflate ThemeDetail
        View detailView = createThemeDetailView();
        container.addView(detailView);
        FrameLayout containerView = (FrameLayout) findViewById(ResId.keyboard_container);
        glContainer = new GLRelativeLayout(this);
        // The keyboard build is deferred to this listener, because initKeyboardLayout needs the
        // container's measured width and top.
        containerView.addOnLayoutChangeListener(new ContainerLayoutListener(this, containerView));
        attachGLContainer(containerView);

        previewImage = new GLImageView(this);
        glContainer.addView(previewImage);

        // The small preview is stretched to fit (FIT_XY). If it is absent, the full-size preview
        // is used with a matrix scale type, which does not stretch it.
        int resId = getResources().getIdentifier("keyboard_theme_preview_small", "drawable",
                themeDetail.getContext().getPackageName());
        if (resId == 0) {
            resId = getResources().getIdentifier("keyboard_theme_preview", "drawable",
                    themeDetail.getContext().getPackageName());
            previewImage.setScaleType(GLImageView.ScaleType.MATRIX);
        } else {
            previewImage.setScaleType(GLImageView.ScaleType.FIT_XY);
        }
        previewImage.setImageResource(resId);
        setGLContentView(glContainer);
    }

    public static void applyImmersiveFlags(Activity activity) {
        int currentSystemUIFlags = 0;

        // API 19 and 20 get translucent status and navigation bars; API 21 and above instead draw
        // the system bar backgrounds. Both let the layout extend under the bars.
        if (Build.VERSION.SDK_INT == 19 || Build.VERSION.SDK_INT == 20) {
            currentSystemUIFlags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        } else if (Build.VERSION.SDK_INT >= 21) {
            currentSystemUIFlags = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        }
        activity.getWindow().addFlags(currentSystemUIFlags);

        boolean navBar = hasNavigationBar();
        // Starts from the decor view's current visibility flags, so the flags added below keep any
        // flags that were already set.
        currentSystemUIFlags = activity.getWindow().getDecorView().getSystemUiVisibility();
        if (navBar) {
            currentSystemUIFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        // Fullscreen is set on API 16+. Sticky immersive is added only on API 19+ and only when a
        // navigation bar was detected, so swiping the bar in leaves it showing only briefly.
        if (Build.VERSION.SDK_INT >= 16) {
            currentSystemUIFlags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (Build.VERSION.SDK_INT >= 19) {
            if (navBar) {
                currentSystemUIFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
        }

        activity.getWindow().getDecorView().setSystemUiVisibility(currentSystemUIFlags);
    }

    /**
     * Applies the keyboard and suggestion strip backgrounds.
     */
    private void applyBackgrounds(GLView v) {
        // Black backdrop behind the GL keyboard.
        glContainer.setBackgroundColor(Color.BLACK);
        int resId = getResources().getIdentifier("btn_keyboard_cloud_suggest_strip", "drawable",
                getPackageName());
        // The resource looked up by each branch is chosen by whether the cloud strip drawable
        // exists. When it does, the plain strip drawable is applied to the suggestion strip.
        // Otherwise the strip goes transparent and the input background, if present, is set on the
        // whole inflated view.
        if (resId != 0) {
            resId = getResources().getIdentifier("btn_keyboard_suggest_strip", "drawable",
                    getPackageName());
            suggestionContainer.setBackgroundResource(resId);
        } else {
            suggestionContainer.setBackgroundColor(Color.TRANSPARENT);
            resId = getResources()
                    .getIdentifier("input_ime_background", "drawable", getPackageName());
            if (resId != 0) {
                v.setBackgroundResource(resId);
            }
        }
    }

    void showInstallGuide(boolean notInstalled) {
        final ThemeDialog dialog = new ThemeDialog(this);
        // notInstalled selects both the message text and the button label: install when true,
        // update when false.
        ConfirmClickListener listener = new ConfirmClickListener(this, notInstalled, dialog);
        // title
        try {
            android.view.LayoutInflater inflater = android.view.LayoutInflater.from(this);
            View contentView = inflater.inflate(ResLayout.launcher_guide_install_layout, null);

            TextView title = (TextView) contentView.findViewById(ResId.guide_word_title);
            title.getPaint().setFakeBoldText(true);
            String content;

            if (notInstalled) {
                content = getString(ResString.keyboard_guide_uninstall_word);
            } else {
                content = getString(ResString.keyboard_guide_content_word);
            }
            try {
                // Removes every line break, so the guide message shows as one continuous
                // paragraph.
                Pattern p = Pattern.compile("\n");
                Matcher m = p.matcher(content);
                content = m.replaceAll("");
            } catch (Exception e) {
                //
            }

            TextView contentText = (TextView) contentView.findViewById(ResId.guide_word_content);
            contentText.setText(content);

            dialog.setContent(contentView, notInstalled ? ResString.theme_detail_btn__install
                    : ResString.theme_detail_btn_update, -1, listener, null);

        } catch (Throwable e) {
        }
        dialog.show();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Application getAppInstance() {
        return application;
    }

    public static boolean hasNavigationBar() {
        // Returns false outright on API 19 and below. On newer versions it asks the window manager
        // service through reflection on hidden platform classes, and any reflection failure also
        // yields false.
        if (Build.VERSION.SDK_INT <= 19)
            return false;
        boolean hasNavigation = false;

        try {
            Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
            Method getServiceMethod = serviceManagerClass.getMethod("getService", String.class);

            IBinder retbinder = (IBinder) getServiceMethod.invoke(serviceManagerClass,
                    Context.WINDOW_SERVICE);
            Class<?> stub = Class.forName("android.view.IWindowManager$Stub");
            Method asInterface = stub.getMethod("asInterface", IBinder.class);

            Object windowManagerService = asInterface.invoke(stub, retbinder);
            Method hasNavigationBar = windowManagerService.getClass().getMethod(
                    "hasNavigationBar");
            hasNavigation = (Boolean) hasNavigationBar.invoke(windowManagerService);
        } catch (Throwable e) {
        }

        return hasNavigation;
    }

    final void showUpdateDialog() {
        // Closes any previous install dialog first, so at most one is referenced at a time.
        dismissInstallDialog();
        installDialog = new InstallDialog(this);
        installDialog.setCanceledOnTouchOutside(false);
        // The dialog is not shown on a finishing activity, but the theme check below still starts
        // in that case.
        if (!isFinishing()) {
            installDialog.show();
        }
        startThemeCheck(provideThemeId());
    }

    abstract protected String provideThemeId();

    /**
     * Status rules: no PackageManager or no resolved manager package gives UnInstall; an installed
     * package with versionCode below 1 gives NeedUpdate; any other installed package gives
     * CanApply.
     */
    final ThemeStatus getThemeStatus() {
        PackageManager pm = getPackageManager();
        if (pm == null) {
            return ThemeStatus.UnInstall;
        }
        List<ResolveInfo> services = null;
        Intent intent = new Intent("android.service.keyboardTheme.ManagerService");
        try {
            services = getPackageManager().queryIntentServices(intent,
                    PackageManager.GET_SERVICES);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (services != null) {
            // Every matching service overwrites themePackage and themeServiceClass, so the last
            // entry with a non-empty package wins. The known manager package always maps to a
            // fixed service class name.
            for (ResolveInfo resolve : services) {
                if (resolve == null || resolve.serviceInfo == null) {
                    continue;
                }
                String pkg = resolve.serviceInfo.packageName;
                if (!TextUtils.isEmpty(pkg)) {
                    // set default theme manager package.
                    if ("panda.keyboard.emoji.theme".equals(pkg)) {
                        themePackage = "panda.keyboard.emoji.theme";
                        themeServiceClass = "com.cmcm.keyboard.theme.ThemeManagerService";
                    } else {
                        themePackage = pkg;
                        themeServiceClass = resolve.serviceInfo.name;
                    }
                }
            }
        }

        // themePackage is a field and keeps its value between calls. If the package was found
        // earlier but is now uninstalled, getPackageInfo fails and the result falls through to
        // UnInstall.
        if (!TextUtils.isEmpty(themePackage)) {
            PackageInfo packageInfo = null;
            try {
                // NameNotFoundException thrown.
                packageInfo = pm.getPackageInfo(themePackage, 0);
            } catch (Exception e) {
                //
            }
            if (packageInfo != null) {
                if (packageInfo.versionCode < 1) {
                    return ThemeStatus.NeedUpdate;
                }
                return ThemeStatus.CanApply;
            }
        }
        return ThemeStatus.UnInstall;
    }

    private void bindThemeService() {
        Intent intent = new Intent("android.service.keyboardTheme.ManagerService");
        // Needs themePackage and themeServiceClass set by an earlier getThemeStatus call. onClick
        // only reaches this after a CanApply status, which guarantees both are set.
        intent.setClassName(themePackage, themeServiceClass);
        getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * One connection object per activity, so onDestroy can unbind the same instance that was bound
     * here.
     */
    private KeyboardServiceConnection serviceConnection = new KeyboardServiceConnection(this);

    Handler uiHandler = new ResultHandler(this);

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static String getThemeId() {
        return themeId;
    }

    public static String getThemeLabel() {
        return themeLabel;
    }

    private String themePackage;
    private String themeServiceClass;

    private void initPolicyView() {
        android.view.LayoutInflater inflater = android.view.LayoutInflater.from(this);
        // Inflated without a parent; onCreate adds it to the container above the blocker layer.
        policyView = (EuropeProtocolView) inflater.inflate(ResLayout.europe_policy_layout, null);
        policyView.setThemeName(themeLabel);
        policyView.setIconDrawable(getThemeIcon());
        policyView.setOperateListener(new ThemeViewCallback(this));

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT
                , RelativeLayout.LayoutParams.WRAP_CONTENT);

        // 16 dp margins on both sides, centred in the parent, give a card narrower than the
        // screen.
        lp.leftMargin = DimenUtils.dpToPx(16.0F);
        lp.rightMargin = DimenUtils.dpToPx(16.0F);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        policyView.setLayoutParams(lp);
    }

    public static String getThemeVersion() {
        return themeVersion;
    }

    abstract protected String provideThemeVersion();

    private void dismissInstallDialog() {
        if (installDialog != null) {
            installDialog.dismiss();
            installDialog = null;
        }
    }

    final void openThemeCenter() {
        Intent intent;
        // An implicit action limited to the manager package. A missing target activity throws, and
        // the exception is ignored.
        intent = new Intent("cmcm.keyboard.theme.center");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            intent.setPackage("panda.keyboard.emoji.theme");
            intent.putExtra("start_from_apk_apply_theme", true);
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    private View createThemeDetailView() {
        android.view.LayoutInflater inflater = android.view.LayoutInflater.from(this);
        themeDetail = (ThemeDetail) inflater.inflate(ResLayout.theme_detail, null);
        themeDetail.setOnThemeClickListener(this);
        // When a navigation bar is present, the action panel is lifted by a further 20 dp so the
        // bar does not cover it.
        if (hasNavigationBar()) {
            // set theme detail bottom margin.
            View pannel = themeDetail.findViewById(ResId.theme_controll);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) pannel.getLayoutParams();
            lp.bottomMargin += DimenUtils.dpToPx(20.0F);
            pannel.setLayoutParams(lp);
        }

        // init Status
        ThemeStatus themeStatus = getThemeStatus();
        themeDetail.setLauncherStatus(themeStatus);
        // set min height

        WindowManager wm = (WindowManager) this.themeDetail.getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        // Uses the full display height so the detail panel fills at least one screen.
        themeDetail.setMinimumHeight(wm.getDefaultDisplay().getHeight());

        // register package change receiver
        packageReceiver = new PackageChangeReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addDataScheme("package");
        // Registered here and unregistered in onDestroy. It listens for app installs and removals,
        // so the status can follow package changes while this screen is open.
        registerReceiver(packageReceiver, intentFilter);

        return themeDetail;
    }

    @Override
    public void onClick(final View v) {
        // Only the action panel is handled. inst is reported as "2" for the apply path and "1" for
        // the store path.
        if (v.getId() == ResId.theme_controll) {
            String inst = "1";
            ThemeStatus status = getThemeStatus();
            if (status == ThemeStatus.CanApply) {
                inst = "2";
                ((HighlightTextView) v).stopHighlight();
                // When the service is already connected, the apply flow starts at once. Otherwise
                // the connection is marked pending before binding, so the connection can continue
                // the flow once bound.
                if (keyboardManager != null) {
                    showUpdateDialog();
                } else {
                    // just bind theme service.
                    serviceConnection.markConnectPending();
                    bindThemeService();
                }
            } else {
                // Both UnInstall and NeedUpdate open the store listing.
                boolean preInstall = status == ThemeStatus.UnInstall;
                openMarketUrl(this, buildThemeUrl(this), preInstall);
            }

            UserBehaviorTracker.getInstance().report(true,
                    "cminputbeautify_guide_click",
                    "click", inst);
        }
    }

    protected abstract int getThemeIcon();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Immersive flags are applied before super.onCreate, so the window has them before any
        // content is set.
        applyImmersiveFlags(this);
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        application = getApplication();
        // The static identity fields have to be filled before initViews and initPolicyView, which
        // read themeLabel.
        themeId = provideThemeId();
        themeVersion = provideThemeVersion();
        themeLabel = provideThemeLabel();
        guideHelper = new GuideHelper(getApplicationContext());
        fromThemeCenter = getIntent().getBooleanExtra("from_theme_center", false);
        showPolicy = !PolicyState.isPolicyAccepted() && PolicyState.isEnabled();


        setFullscreenMode(true);
        measureScreen(this);
        // add theme detail view
        initViews();
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // activeBefore records whether this screen has ever opened before. It feeds the "action"
        // value reported below: "1" on the first launch, "2" after that.
        boolean activeBefore = sharedPref.getBoolean("pref_keyboard_theme", false);
        if (!activeBefore) {
            sharedPref.edit().putBoolean("pref_keyboard_theme", true).apply();
        }
        // add policy view
        ThemeStatus status = getThemeStatus();
        if (showPolicy) {
            initPolicyView();
            // While the policy overlay is up, the detail panel gets no click listener, and the
            // semi-transparent blocker covers the rest of the screen.
            themeDetail.setOnThemeClickListener(null);
            if (blockerLayout == null) {
                blockerLayout = new FrameLayout(this);
                blockerLayout.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT
                        , ViewGroup.LayoutParams.MATCH_PARENT));
                blockerLayout.setBackgroundColor(0xCC000000);
            }
            container.addView(blockerLayout);
            container.addView(policyView);
            UserBehaviorTracker.getInstance().report(true,
                    "cminputbeautify_gdpr",
                    "onshow", "1");
        }

        UserBehaviorTracker.getInstance().report(true,
                "cminputbeautify_active",
                "action",
                activeBefore ? "2" : "1",
                "inlet", fromThemeCenter ? "1" : "2",
                "keyboard_installed", status == ThemeStatus.UnInstall ? "0" : "1");
    }

    @Override
    protected void onDestroy() {
        // The service is unbound only when a manager was obtained through the connection.
        if (keyboardManager != null) {
            getApplicationContext().unbindService(serviceConnection);
        }

        dismissInstallDialog();

        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
        }

        // release resources.
        ThemeManager.getInstance().release();
        KeyboardLayoutSet.clearKeyboardCache();
        if (keyboardView != null) {
            keyboardView.setKeyboardActionListener(null);
            keyboardView.release();
        }

        // release resources.
        InputMethodManagerHelper.getInstance().release();
        if (suggestionContainer != null) {
            suggestionContainer.release();
        }

        ThemeManager.getInstance().removeThemeLoadListener(this);
        GLEngine.getInstance().removeContentView(glContainer);

        LayoutInflater.release(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!GuideHelper.suppressed) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                long now = System.currentTimeMillis();
                // Releases less than 1000 ms apart extend the run; a longer gap resets the count
                // to 0. lastVolumeDownTime starts at 0, so the first release resets. The count
                // reaches 16, and the guide opens, on the 17th quick release; each further quick
                // release calls showGuide again.
                if (now - lastVolumeDownTime < 1000) {
                    volumeDownPressCount++;
                } else {
                    volumeDownPressCount = 0;
                }
                lastVolumeDownTime = now;
                if (volumeDownPressCount > 15) {
                    guideHelper.showGuide(this);
                }
            }
        }
        // The key event is always passed on, so volume still changes normally.
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        if (themeDetail != null) {
            themeDetail.onPause();
        }
        // The effect renderer is paused and resumed in step with the activity; initKeyboardLayout
        // also resumes it the moment it is attached.
        ThemeSettings theme = ThemeManager.getInstance().getCurrentTheme();
        if (theme != null && theme.getEffectRenderer() != null) {
            theme.getEffectRenderer().onPause();
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        if (themeDetail != null) {
            themeDetail.onResume();
        }
        ThemeSettings theme = ThemeManager.getInstance().getCurrentTheme();
        if (theme != null && theme.getEffectRenderer() != null) {
            theme.getEffectRenderer().onResume();
        }
        super.onResume();
    }

    public void setFullscreenMode(final boolean fullscreen) {
        if (fullscreen) {
            // Entering fullscreen also clears the force-not-fullscreen flag, which could otherwise
            // override it. Leaving fullscreen only adds that flag.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    abstract protected String provideThemeLabel();

    @Override
    public void playTypingAnimation() {
        // Presses the key for each character of the fixed string, the first after 1000 ms and each
        // next one 300 ms later; with 8 characters, the last press comes at 1000 + 7 * 300 = 3100
        // ms. It is called directly or as a theme load callback, and needs keyboardView already
        // built.
        int delay = 1000;
        for (int i = 0; i < "heydeisy".length(); i++) {
            keyboardView.pressKeyDelayed(
                    keyboardView.getKeyboard().getKey("heydeisy".codePointAt(i)), delay + i * 300);
        }
    }

}
