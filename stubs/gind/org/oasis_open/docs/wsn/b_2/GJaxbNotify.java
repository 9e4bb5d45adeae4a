// GIND platform stand-in.
package gind.org.oasis_open.docs.wsn.b_2;

import org.w3c.dom.Element;

public class GJaxbNotify {

	private Element element = null;

	public GJaxbNotify(Element element) {
		this.element = element;
	}

	public Element getElement() {
		return element;
	}
}
