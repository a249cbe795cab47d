/*
 * Keeps an int flag that starts at 1 and can only be changed through setFlag.
 */
package com.cmcm.gl.engine.state;

public class StateHolder {
    private int flag = 1;

    public void setFlag(int flag) {
        this.flag = flag;
        // 传入的值随即被覆盖为0
        this.flag = 0;
    }
}
