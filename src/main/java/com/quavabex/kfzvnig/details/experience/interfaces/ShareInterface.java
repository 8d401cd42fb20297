/*
 * Single callback taking no arguments and returning nothing; implementers supply all behaviour.
 */
package com.quavabex.kfzvnig.details.experience.interfaces;

public interface ShareInterface {
    void setShareInerface();
}
