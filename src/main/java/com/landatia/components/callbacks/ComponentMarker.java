package com.landatia.components.callbacks;

/**
 * Has no methods; it tags a type and holds the value range of the trim slider.
 */
public interface ComponentMarker {
	int MIN_VALUE = 0;
	int DEFAULT_VALUE = 50;
	int MAX_VALUE = 100;
}
