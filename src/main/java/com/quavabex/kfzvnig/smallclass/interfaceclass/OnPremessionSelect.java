/*
 * Callback through which one selected name string is passed to the implementer.
 */
package com.quavabex.kfzvnig.smallclass.interfaceclass;

public interface OnPremessionSelect {
    void setOnPremession(String premessionName);
}
