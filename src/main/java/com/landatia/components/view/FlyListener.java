/*
 * An empty listener interface that declares no methods, so implementing it requires nothing.
 */
package com.landatia.components.view;

public interface FlyListener {
}
