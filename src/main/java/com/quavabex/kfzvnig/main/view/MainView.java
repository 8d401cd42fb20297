/*
 * An empty IView implementation with no members and no behavior of its own.
 */
package com.quavabex.kfzvnig.main.view;

import com.quavabex.kfzvnig.base.IView;

public class MainView implements IView {
}
