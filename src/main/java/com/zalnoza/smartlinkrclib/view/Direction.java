/*
 * Five positions, four sides plus centre, for placing a knob at rest.
 */
package com.zalnoza.smartlinkrclib.view;

public enum Direction {
	Left, Right, Top, Bottom, Center;
}
