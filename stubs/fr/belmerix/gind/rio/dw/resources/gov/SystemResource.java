// GIND governance server stand-in.
package fr.belmerix.gind.rio.dw.resources.gov;

public class SystemResource {

	public Object getSystemClient() {
		return this;
	}
}
