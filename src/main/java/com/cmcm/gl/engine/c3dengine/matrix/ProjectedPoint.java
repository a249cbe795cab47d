/*
 * Projects one point to screen coordinates: its position (x, y, z, 1) is multiplied by a supplied
 * 4x4 matrix, divided by w and scaled by half the screen size. setPosition3 stores the position
 * and fills the cached matrix with NaN so a real matrix no longer matches it, and updateWorld
 * skips the multiply while the matrix equals the copy it last used.
 */
package com.cmcm.gl.engine.c3dengine.matrix;

import android.opengl.Matrix;

import com.cmcm.gl.engine.c3dengine.util.ScreenUtil;

import java.util.Arrays;

/**
 * 待计算的2D平面模型顶点坐标映射
 */
public class ProjectedPoint {
	/**
	 * Z component of the 2D cross product of the two points' initial x and y; z and the projected
	 * values are ignored.
	 */
	public static float cross(ProjectedPoint v1, ProjectedPoint v2) {
        return v1.x * v2.y - v1.y * v2.x;
    }

	public float getWorldX() {
		return worldX;
	}

	public float getWorldY() {
		return worldY;
	}


	/**
	 * Vec3初始三维位置
	 */
	private float x, y, z;

	/**
	 * VecN中间变量
	 */
	private float[] positionVec = new float[4];
	private float[] resultVec = new float[4];

	private float[] lastMatrix = new float[16];
	
	/**
	 * 当前屏幕下的二维映射坐标
	 */
	private float worldX, worldY;

	/**
	 * 设置初始二维位置
	 */
	public void setPosition(float px, float py) {
		setPosition3(px, py, 0);
	}
	
	/**
	 * 设置初始三维位置
	 */
	public void setPosition3(float px, float py, float pz) {
		x = px;
		y = py;
		z = pz;
        positionVec[0] = x;
        positionVec[1] = y;
        positionVec[2] = z;
        positionVec[3] = 1;
        Arrays.fill(lastMatrix, Float.NaN);
	}
	
	/**
	 * 应用变换矩阵
	 */
    public void updateWorld(float[] baseMatrix) {
        if (!Arrays.equals(lastMatrix, baseMatrix)) {
            //计算顶点在世界坐标系中的坐标
            Matrix.multiplyMV(resultVec, 0, baseMatrix, 0, positionVec, 0);
            //转成屏幕坐标
            worldX = (resultVec[0] / resultVec[3]) * ScreenUtil.halfScreenWidth;
            worldY = (resultVec[1] / resultVec[3]) * ScreenUtil.halfScreenHeight;
            System.arraycopy(baseMatrix, 0, lastMatrix, 0, 16);
        }
    }
}
