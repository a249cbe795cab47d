/*
 * Abstract no-argument hook; subclasses here run widget script functions when called.
 */
package com.elbelix.engine.core.widget;

public abstract class UpdateCallback {
    public abstract void call();
}
