// Stand-in for DialogV3 (com.kongzue.dialog), written from this app's calls; not the library's code.
package com.kongzue.dialog.interfaces;

/** A menu row was tapped: its text and its index in the list given to the menu. */
public interface OnMenuItemClickListener {
    void onClick(String text, int index);
}
