/*
 * A final class with no members or behaviour.
 */
package com.landatia.components;

public final class ComponentsHolder {	
}
