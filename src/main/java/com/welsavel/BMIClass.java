/*
 * Four BMI categories, ordered from below normal up to very high.
 */
package com.welsavel;

enum BMIClass {
	BELOWNORMAL,
	NORMAL,
	ABOVENORMAL,
	VERYHIGH
}
