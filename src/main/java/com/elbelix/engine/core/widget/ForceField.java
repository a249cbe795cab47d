/*
 * Cloth-like grid widget. Its mesh is a ForceGrid of gridCols by gridRows cells, driven by a
 * ChainSimulation through a ModelUpdater that the grid steps at each draw start. Two nodes on one
 * side of the grid are pinned, and the rest move under per-axis gravity. Each gravity component is
 * either a fixed value or drawn anew each frame from a bounded RandomRange. Script commands reach
 * all of these settings through invoke.
 */
package com.elbelix.engine.core.widget;

import com.cmcm.gl.engine.c3dengine.display.TexturedSprite;
import com.cmcm.gl.engine.c3dengine.skin.ModelUpdater;
import com.cmcm.gl.engine.c3dengine.physics.chain.ChainSimulation;
import com.cmcm.gl.engine.c3dengine.physics.constraint.Node;
import com.cmcm.theme.build.ThemeRenderer;

import java.util.ArrayList;

import theme_engine.script.CommandParser.ParameterObject;

public class ForceField extends TextureWidget {
    private Node              edgeCellA;
    private Node              edgeCellB;
    /**
     * Once given bounds, a range supplies a new gravity component every frame in prepareDraw. A
     * fixed setForce call on that axis resets it.
     */
    private RandomRange       forceXRange;
    private RandomRange       forceYRange;
    private RandomRange       forceZRange;
    private int               gridCols;
    private int               gridRows;
    private TexturedSprite    gridMesh;
    /**
     * Package-visible so that ForceGrid can call update on it at each draw start.
     */
    ModelUpdater              physicsWorld;
    private ChainSimulation   physicsModel;

    public ForceField(ThemeRenderer themeRenderer, float f, float f2, int cellSize) {
        super(themeRenderer, null);
        this.forceXRange = new RandomRange(this);
        this.forceYRange = new RandomRange(this);
        this.forceZRange = new RandomRange(this);
        // The cast truncates. For example, a width of 300 with a cellSize of 64 gives 4 columns,
        // and a cellSize larger than the width gives 0.
        this.gridCols = (int) (f / cellSize);
        this.gridRows = (int) (f2 / cellSize);
        // Node indices in setLockDirection assume gridCols + 1 nodes per row, row after row.
        this.gridMesh = new ForceGrid(this, f, f2, this.gridCols, this.gridRows);
        this.gridMesh.useVBO(Boolean.valueOf(false));
        this.gridMesh.doubleSidedEnabled(true);
        this.physicsWorld = new ModelUpdater(this.gridMesh);
        this.physicsModel = new ChainSimulation(0.7f, 2.0f);
        this.physicsModel.setGravityX(0.1f);
        this.physicsWorld.addModifier(this.physicsModel);
        setNode(this.gridMesh);
        // Pins the "left" pair by default. This must come after physicsModel is created, because
        // it reads that model's nodes.
        setLockDirection("left");
    }

    public void setForceRangeX(float min, float max) {
        this.forceXRange.setBounds(min, max);
    }

    // Frees the previously pinned nodes and pins the two grid nodes of the given side.
    public void setLockDirection(String direction) {
        // The old pins are released first, so switching sides leaves only the new pair fixed.
        if (this.edgeCellA != null) {
            this.edgeCellA.movableX = true;
            this.edgeCellA.movableZ = true;
            this.edgeCellA.movableY = true;
        }
        if (this.edgeCellB != null) {
            this.edgeCellB.movableX = true;
            this.edgeCellB.movableZ = true;
            this.edgeCellB.movableY = true;
        }
        int indexA;
        int indexB;
        if (direction.equals("left")) {
            // Example with 4 columns and 3 rows (5 nodes per row): "left" pins 19 and 4, "top"
            // pins 15 and 19, "right" pins 15 and 0, and "bottom" pins 0 and 4.
            indexA = this.gridCols + this.gridRows * (this.gridCols + 1);
            indexB = this.gridCols;
        } else if (direction.equals("top")) {
            indexA = (this.gridCols + 1) * this.gridRows;
            indexB = this.gridCols + indexA;
        } else if (direction.equals("right")) {
            indexA = this.gridRows * (this.gridCols + 1);
            indexB = 0;
        } else if (direction.equals("bottom")) {
            indexB = this.gridCols;
            indexA = 0;
        } else {
            // Any other string pins node 0 twice, so only one node is fixed.
            indexB = 0;
            indexA = 0;
        }
        // get throws if the computed index is beyond the model's node list.
        ArrayList<Node> nodes = this.physicsModel.getNodes();
        this.edgeCellA = nodes.get(indexA);
        this.edgeCellA.movableX = false;
        this.edgeCellA.movableZ = false;
        this.edgeCellA.movableY = false;
        this.edgeCellB = nodes.get(indexB);
        this.edgeCellB.movableX = false;
        this.edgeCellB.movableZ = false;
        this.edgeCellB.movableY = false;
    }

    @Override
    public ParameterObject invoke(String str, ParameterObject... parameterObjectArr) {
        if ("lockDirection".equals(str)) {
            setLockDirection(parameterObjectArr[0].mSValue);
        } else if ("rigidity".equals(str)) {
            setRigidity(parameterObjectArr[0].mFValue);
        } else if ("friction".equals(str)) {
            setFriction(parameterObjectArr[0].mFValue);
        } else if ("forceX".equals(str)) {
            setForceX(parameterObjectArr[0].mFValue);
        } else if ("forceY".equals(str)) {
            setForceY(parameterObjectArr[0].mFValue);
        } else if ("forceZ".equals(str)) {
            setForceZ(parameterObjectArr[0].mFValue);
        } else if ("forceRangeX".equals(str)) {
            // Range commands take two parameters, min then max.
            setForceRangeX(parameterObjectArr[0].mFValue, parameterObjectArr[1].mFValue);
        } else if ("forceRangeY".equals(str)) {
            setForceRangeY(parameterObjectArr[0].mFValue, parameterObjectArr[1].mFValue);
        } else if ("forceRangeZ".equals(str)) {
            setForceRangeZ(parameterObjectArr[0].mFValue, parameterObjectArr[1].mFValue);
        }
        return super.invoke(str, parameterObjectArr);
    }

    @Override
    public void prepareDraw() {
        // Only axes with a range are resampled. The other axes keep their last fixed gravity.
        if (this.forceXRange.hasRange()) {
            this.physicsModel.setGravityX(this.forceXRange.nextValue());
        }
        if (this.forceYRange.hasRange()) {
            this.physicsModel.setGravityY(this.forceYRange.nextValue());
        }
        if (this.forceZRange.hasRange()) {
            this.physicsModel.setGravityZ(this.forceZRange.nextValue());
        }
        super.prepareDraw();
    }

    public void setRigidity(float f) {
        this.physicsModel.setStiffness(f);
    }

    public void setFriction(float f) {
        this.physicsModel.setDamping(f);
    }

    public void setForceRangeY(float min, float max) {
        this.forceYRange.setBounds(min, max);
    }

    public void setForceX(float forceX) {
        // A fixed force clears the range on that axis, so prepareDraw stops overriding it.
        this.physicsModel.setGravityX(forceX);
        this.forceXRange.reset();
    }

    public void setForceRangeZ(float min, float max) {
        this.forceZRange.setBounds(min, max);
    }

    public void setForceY(float forceY) {
        this.physicsModel.setGravityY(forceY);
        this.forceYRange.reset();
    }

    public void setForceZ(float forceZ) {
        this.physicsModel.setGravityZ(forceZ);
        this.forceZRange.reset();
    }
}
