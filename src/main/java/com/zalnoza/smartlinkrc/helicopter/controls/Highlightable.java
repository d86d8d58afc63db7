/*
 * Declares a contract for objects that can show and hide a highlight.
 */
package com.zalnoza.smartlinkrc.helicopter.controls;

public interface Highlightable
{
	void showHighlight();
	void hideHighlight();
}
