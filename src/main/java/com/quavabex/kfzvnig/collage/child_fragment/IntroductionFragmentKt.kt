/*
 * Declares only a private key constant, visible solely within this file.
 */
package com.quavabex.kfzvnig.collage.child_fragment

private const val ARG_PARAM1 = "param1"
