package com.a.a.a.resource;

import android.util.Log;

import com.cmcm.gl.engine.c3dengine.display.DisplayContainer;
import com.cmcm.gl.engine.c3dengine.display.Model2;
import com.cmcm.theme.build.ThemeRenderer;

import de.javagl.obj.Obj;
import de.javagl.obj.ObjData;
import de.javagl.obj.ObjReader;
import de.javagl.obj.ObjSplitting;
import de.javagl.obj.ObjUtils;

import java.io.InputStream;

/**
 * Builds the 3D models of a theme from its files. {@link #createComponent} reads a Wavefront OBJ model for real;
 * {@link #createLabeledComponent} is a plain stand-in: no served package reads COLLADA (DAE), so it gives an empty
 * container.
 */
public class ComponentLoader {
	private static final String TAG = "ComponentLoader";

	/** The OBJ model {@code name} of the theme as a container of meshes (one per 65535 vertices); empty if unreadable. */
	public static DisplayContainer createComponent(ThemeRenderer renderer, String name) {
		DisplayContainer container = new DisplayContainer();
		InputStream stream = renderer.getResourceLoader().openStream(name);
		if (stream == null) {
			Log.w(TAG, "no model " + name);
			return container;
		}
		try {
			Obj obj = ObjUtils.convertToRenderable(ObjReader.read(stream));
			for (Obj part : ObjSplitting.splitByMaxNumVertices(obj, 65535)) {
				container.addChild(createMesh(part));
			}
			stream.close();
		} catch (Exception e) {
			Log.w(TAG, "bad model " + name, e);
		}
		return container;
	}

	/** Stand-in: the keyframed COLLADA model {@code name} is not read; an empty container takes its place. */
	public static DisplayContainer createLabeledComponent(ThemeRenderer renderer, String name, String animationMode) {
		Log.w(TAG, "COLLADA models are not read: " + name);
		return new DisplayContainer();
	}

	private static Model2 createMesh(Obj obj) {
		float[] points = ObjData.getVerticesArray(obj);
		float[] uvs = ObjData.getTexCoordsArray(obj, 2, true);
		float[] normals = ObjData.getNormalsArray(obj);
		int[] indices = ObjData.getFaceVertexIndicesArray(obj, 3);
		int count = obj.getNumVertices();
		boolean hasUvs = obj.getNumTexCoords() > 0, hasNormals = obj.getNumNormals() > 0;
		Model2 mesh = new Model2(count, indices.length / 3, hasUvs, hasNormals, false, false);
		for (int i = 0; i < count; i++) {
			mesh.vertices().addVertex(points[i * 3], points[i * 3 + 1], points[i * 3 + 2],
					hasUvs ? uvs[i * 2] : 0, hasUvs ? uvs[i * 2 + 1] : 0,
					hasNormals ? normals[i * 3] : 0, hasNormals ? normals[i * 3 + 1] : 0, hasNormals ? normals[i * 3 + 2] : 0,
					1, 1, 1, 1);
		}
		for (int i = 0; i < indices.length; i += 3) {
			mesh.faces().addFace((short) indices[i], (short) indices[i + 1], (short) indices[i + 2]);
		}
		mesh.vertices().finish();
		return mesh;
	}
}
