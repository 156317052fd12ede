/*
 * Writes the RGB for a color code into the first three slots of output, which must hold at least
 * three elements; any code other than 1-4 gets blue.
 */
package com.weldavel.cards;

public class ColorPalette {
	public static void setColor(int color, float[] output) {
		switch(color){
			case 4:// Red
				output[0] = 1.0f;
				output[1] = 0.0f;
				output[2] = 0.0f;
				break;
			case 1:// Near black
				output[0] = 0.025f;
				output[1] = 0.025f;
				output[2] = 0.025f;
				break;
			case 2:// Green
				output[0] = 0.0f;
				output[1] = 1.0f;
				output[2] = 0.0f;
				break;
			case 3:// Magenta
				output[0] = 1.15f;
				output[1] = 0.0f;
				output[2] = 1.15f;
				break;
			default:// Blue
				output[0] = 0.0f;
				output[1] = 0.0f;
				output[2] = 1.0f;
				break;
		}
	}
}
