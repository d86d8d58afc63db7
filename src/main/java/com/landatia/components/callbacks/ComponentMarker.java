package com.landatia.components.callbacks;

/**
 * Has no methods; it only tags a type.
 */
public abstract interface ComponentMarker {
}
