/*
 * Draws particles as ribbon quads stretched between each particle's previous and current position.
 * For each sprite, updateNormals records the old and new centre into two extra vertex buffers, and
 * updatePoints writes the local corner offsets. RibbonShader reads both buffers to turn each quad
 * along its motion and pin its corners to the two positions. Both buffers are sized and
 * zero-filled once at construction and are written by vertex index afterwards.
 */
package com.cmcm.gl.engine.c3dengine.particle;

import com.cmcm.gl.engine.geometry.buffer.VertexBuffer;

public class RibbonEffect extends ParticleSystem {

    private String tag = "Particle3DEffect";

    private VertexBuffer currPositions;
    private VertexBuffer prevPositions;

    public RibbonEffect(int capacity, boolean doubleFaced) {
        super(capacity, doubleFaced);
        allocate(capacity);
    }

    private void allocate(int capacity) {
        // Four vertices per quad for 2*capacity-1 quads; capacity 10 gives 4*19 = 76 vertices in
        // each buffer.
        int vertexNumber =4*(2*capacity-1)*1;
        currPositions = new VertexBuffer(vertexNumber);
        prevPositions = new VertexBuffer(vertexNumber);
        // Every vertex is appended up front so that later set calls by index have a slot to write
        // to.
        for (int i = 0; i < vertexNumber; i++) {
            currPositions.add(0,0,0);
            prevPositions.add(0,0,0);
        }
        setCustomShader(RibbonShader.getInstance());
    }

    public VertexBuffer getCurrPositions(){
        return currPositions;
    }

    @Override
    protected void updateNormals(Sprite particle) {
        // The normal buffer carries the particle centre at all four corners rather than a
        // direction.
        particle.center.set(particle.getPosition());

        normals().set(particle.bottomRightIndex, particle.center);
        normals().set(particle.bottomLeftIndex, particle.center);
        normals().set(particle.topRightIndex, particle.center);
        normals().set(particle.topLeftIndex, particle.center);

        // A hidden particle gets a previous position equal to its current one, so its quad has no
        // trail. In both branches the previous value must be taken from currPositions before
        // currPositions is overwritten below.
        if(!particle.isVisible()){
            prevPositions.set(particle.bottomRightIndex, particle.center);
            prevPositions.set(particle.bottomLeftIndex, particle.center);
            prevPositions.set(particle.topRightIndex, particle.center);
            prevPositions.set(particle.topLeftIndex, particle.center);
        }else{
            // the trail starts from the position recorded in the previous update
            prevPositions.set(particle.bottomRightIndex, currPositions.getX(particle.bottomRightIndex), currPositions.getY(particle.bottomRightIndex), currPositions.getZ(particle.bottomRightIndex));
            // All four corners in currPositions hold the same centre, so reading the bottom-right
            // slot gives the right value for every corner.
            prevPositions.set(particle.bottomLeftIndex, currPositions.getX(particle.bottomRightIndex), currPositions.getY(particle.bottomRightIndex), currPositions.getZ(particle.bottomRightIndex));
            prevPositions.set(particle.topRightIndex, currPositions.getX(particle.bottomRightIndex), currPositions.getY(particle.bottomRightIndex), currPositions.getZ(particle.bottomRightIndex));
            prevPositions.set(particle.topLeftIndex, currPositions.getX(particle.bottomRightIndex), currPositions.getY(particle.bottomRightIndex), currPositions.getZ(particle.bottomRightIndex));
        }

        currPositions.set(particle.bottomRightIndex, particle.center);
        currPositions.set(particle.bottomLeftIndex, particle.center);
        currPositions.set(particle.topRightIndex, particle.center);
        currPositions.set(particle.topLeftIndex, particle.center);

        particle.clearAnimDirty();
    }

    @Override
    protected void updatePoints(Sprite particle) {
        if(particle.isVisible()){
            // Half extents put the quad's centre at the origin; width 20, height 10 and scale (2,
            // 1) give a bottom-right corner of (20, -5, 0). The shader pins corners with positive
            // x to the current position and the others to the previous one.
            float width = particle.getWidth()/2.0f;
            float height = particle.getHeight()/2.0f;
            particle.bottomRight.x = width;
            particle.bottomRight.y = -height;
            particle.bottomRight.z=0;

            particle.bottomLeft.x = -width;
            particle.bottomLeft.y = -height;
            particle.bottomLeft.z=0;

            particle.topRight.x = width;
            particle.topRight.y = height;
            particle.topRight.z=0;

            particle.topLeft.x = -width;
            particle.topLeft.y = height;
            particle.topLeft.z=0;

            if(particle.getScaleX()!=1.f||particle.getScaleY()!=1.f){
                particle.bottomRight.x *= particle.scale.x;
                particle.bottomLeft.x *= particle.scale.x;
                particle.topRight.x *= particle.scale.x;
                particle.topLeft.x *= particle.scale.x;
                particle.bottomRight.y *= particle.scale.y;
                particle.bottomLeft.y *= particle.scale.y;
                particle.topRight.y *= particle.scale.y;
                particle.topLeft.y *= particle.scale.y;
            }

        }else{
            // With zero offsets, and previous equal to current for a hidden particle, all four
            // corners land on one point and the quad covers no pixels.
            particle.bottomRight.x = 0;
            particle.bottomLeft.x = 0;
            particle.topRight.x = 0;
            particle.topLeft.x = 0;
            particle.bottomRight.y = 0;
            particle.bottomLeft.y = 0;
            particle.topRight.y = 0;
            particle.topLeft.y = 0;
            particle.bottomRight.z = 0;
            particle.bottomLeft.z = 0;
            particle.topRight.z = 0;
            particle.topLeft.z = 0;
        }

        points().set(particle.bottomRightIndex, particle.bottomRight);
        points().set(particle.bottomLeftIndex, particle.bottomLeft);
        points().set(particle.topRightIndex, particle.topRight);
        points().set(particle.topLeftIndex, particle.topLeft);

        particle.clearMatrixDirty();
    }

    public VertexBuffer getPrevPositions(){
        return prevPositions;
    }

    @Override
    protected void updateParticles () {
        // Both extra buffers are flagged after the base update on every call, whichever particles
        // changed.
        super.updateParticles();
        prevPositions.markDirty();
        currPositions.markDirty();
    }

}
