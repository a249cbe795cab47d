package com.cmcm.gl.view;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;
import android.view.ViewGroup;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.WeakHashMap;

/**
 * Inflates an ordinary Android layout XML into GL views. A tag names the view class: fully
 * qualified, or a bare widget name such as RelativeLayout for com.cmcm.gl.widget.GLRelativeLayout.
 * Each view is built by its (Context, AttributeSet) constructor, which reads id and background;
 * its parent reads its layout params (sizes, margins, RelativeLayout rules) from the same tag.
 */
public class LayoutInflater {

    private static final String WIDGET_PREFIX = "com.cmcm.gl.widget.GL";
    private static final WeakHashMap<Context, LayoutInflater> sInflaters = new WeakHashMap<Context, LayoutInflater>();

    protected final Context mContext;

    protected LayoutInflater(Context context) {
        mContext = context;
    }

    public static LayoutInflater from(Context context) {
        synchronized (sInflaters) {
            LayoutInflater inflater = sInflaters.get(context);
            if (inflater == null) {
                inflater = new LayoutInflater(context);
                sInflaters.put(context, inflater);
            }
            return inflater;
        }
    }

    /** Drops the inflater of a context that goes away. */
    public static void release(Context context) {
        synchronized (sInflaters) {
            sInflaters.remove(context);
        }
    }

    /** Inflates the layout; with a root, adds the layout's top view to it and returns the root. */
    public GLView inflate(int resource, GLViewGroup root) {
        XmlResourceParser parser = mContext.getResources().getLayout(resource);
        try {
            return inflate(parser, root);
        } catch (XmlPullParserException e) {
            throw new InflateException(parser.getPositionDescription() + ": " + e.getMessage(), e);
        } catch (IOException e) {
            throw new InflateException(parser.getPositionDescription() + ": " + e.getMessage(), e);
        } finally {
            parser.close();
        }
    }

    private GLView inflate(XmlPullParser parser, GLViewGroup root) throws XmlPullParserException, IOException {
        AttributeSet attrs = Xml.asAttributeSet(parser);
        int type;
        while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
            // skip to the first element
        }
        if (type != XmlPullParser.START_TAG) {
            throw new InflateException(parser.getPositionDescription() + ": No start tag found!");
        }
        GLView top = createView(parser.getName(), attrs);
        ViewGroup.LayoutParams params = root != null ? root.generateLayoutParams(attrs) : null;
        inflateChildren(parser, top, attrs);
        if (root == null) {
            return top;
        }
        root.addView(top, params);
        return root;
    }

    private void inflateChildren(XmlPullParser parser, GLView parent, AttributeSet attrs) throws XmlPullParserException, IOException {
        int depth = parser.getDepth();
        int type;
        while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth) && type != XmlPullParser.END_DOCUMENT) {
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            if (!(parent instanceof GLViewGroup)) {
                throw new InflateException(parser.getPositionDescription() + ": " + parent.getClass().getName() + " cannot hold views");
            }
            GLViewGroup group = (GLViewGroup) parent;
            GLView view = createView(parser.getName(), attrs);
            ViewGroup.LayoutParams params = group.generateLayoutParams(attrs);
            inflateChildren(parser, view, attrs);
            group.addView(view, params);
        }
    }

    /** Builds the view a tag names, through its (Context, AttributeSet) constructor. */
    protected GLView createView(String name, AttributeSet attrs) {
        String className = name.indexOf('.') < 0 ? WIDGET_PREFIX + name : name;
        try {
            Class<? extends GLView> clazz = Class.forName(className, false, mContext.getClassLoader()).asSubclass(GLView.class);
            return clazz.getConstructor(Context.class, AttributeSet.class).newInstance(mContext, attrs);
        } catch (Exception e) {
            throw new InflateException(attrs.getPositionDescription() + ": Error inflating class " + className, e);
        }
    }
}
