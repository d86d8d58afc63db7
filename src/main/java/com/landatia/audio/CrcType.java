/*
 * Names check kinds, one for cars and two for helicopter channel counts.
 */
package com.landatia.audio;

public enum CrcType {
	CRC_CAR, CRC_HELI_3CH, CRC_HELI_4CH
}
