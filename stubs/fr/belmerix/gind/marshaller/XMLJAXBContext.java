// GIND platform stand-in.
package fr.belmerix.gind.marshaller;

import jakarta.xml.bind.JAXBContext;

import org.w3c.dom.Document;

public class XMLJAXBContext {

	public static XMLJAXBContext getInstance() {
		return new XMLJAXBContext();
	}

	public <T> T unmarshallDocument(Document doc, Class<T> type) throws Exception {
		return JAXBContext.newInstance(type).createUnmarshaller().unmarshal(doc, type).getValue();
	}
}
