/*
 * Holds a weakly referenced view and a model for subclassing presenters.
 */
package com.quavabex.kfzvnig.base;

import java.lang.ref.WeakReference;

/**
 * the father app persenter
 *
 */

public class PersenterFather {
    protected WeakReference<IView> mViewReference;
    protected IModel mIModel;
}
