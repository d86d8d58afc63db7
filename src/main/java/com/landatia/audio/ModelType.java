/*
 * Names matched against Channel Model attributes; CAR_A to CAR_C skip trim and pitch.
 */
package com.landatia.audio;

public enum ModelType {
	CAR_A, CAR_B, CAR_C, HELI_3CH_A, HELI_3CH_B, HELI_4CH_A, HELI_4CH_B, HELI_SKYDRAGON_CHA, HELI_SKYDRAGON_CHB, HELI_SKYDRAGON_CHC
}
