// GIND platform stand-in.
package fr.belmerix.gind.event.helper;

import gind.org.oasis_open.docs.wsn.b_2.GJaxbNotify;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.*;

public class WSNHelper {

	public static WSNHelper getInstance() {
		return new WSNHelper();
	}

	public Document getFirstMessageInNotification(GJaxbNotify notify) throws Exception {
		Element message = (Element) notify.getElement().getElementsByTagNameNS("http://docs.oasis-open.org/wsn/b-2", "Message").item(0);
		Node content = message.getElementsByTagName("*").item(0);
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		doc.appendChild(doc.importNode(content, true));
		return doc;
	}
}
