/*
 * Read-only holder of a light's brightness and colorX/colorY coordinates; unset values stay 0.
 */
package fr.belmerix.gind.rio.dw.resources.bo;

public class LightInput {

	private double brightness;
	private double colorX;
	private double colorY;

	public double getBrightness() {
		return brightness;
	}

	public double getColorX() {
		return colorX;
	}

	public double getColorY() {
		return colorY;
	}
}
