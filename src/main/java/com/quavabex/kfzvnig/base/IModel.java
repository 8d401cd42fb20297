package com.quavabex.kfzvnig.base;

/**
 * Model共同基类
 *
 */

public interface IModel {
}
