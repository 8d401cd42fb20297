package com.quavabex.kfzvnig.base;

/**
 * View共同基类
 *
 */

public interface IView {
}
