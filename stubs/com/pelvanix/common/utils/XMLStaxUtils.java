// Stand-in for the platform's com.pelvanix.common.utils.XMLStaxUtils: streaming XML look-ups.
package com.pelvanix.common.utils;

import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

public final class XMLStaxUtils {
    private XMLStaxUtils() {
    }

    /** Text of the first element at the slash-separated path from the root, e.g. "response/result/key"; null when absent. */
    public static String evalFirst(String xml, String path) throws Exception {
        XMLStreamReader reader = XMLInputFactory.newInstance().createXMLStreamReader(new StringReader(xml));
        Deque<String> open = new ArrayDeque<>();
        while (reader.hasNext()) {
            int event = reader.next();
            if (event == XMLStreamConstants.START_ELEMENT) {
                open.addLast(reader.getLocalName());
                if (String.join("/", open).equals(path)) {
                    return reader.getElementText();
                }
            } else if (event == XMLStreamConstants.END_ELEMENT) {
                open.removeLast();
            }
        }
        return null;
    }
}
