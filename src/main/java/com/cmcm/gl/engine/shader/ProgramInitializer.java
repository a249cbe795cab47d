/*
 * Runs shader program setup in a fixed order: ShaderPrograms.initPrograms first, then
 * ProgramHolder.createPrograms.
 */
package com.cmcm.gl.engine.shader;

public class ProgramInitializer
{
    public static void initAll() {
        ShaderPrograms.initPrograms();
        ProgramHolder.createPrograms();
    }
}
