// Stand-in for the platform's com.pelvanix.common.utils.XMLUtils: binds XML documents to annotated model classes.
package com.pelvanix.common.utils;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * No JAXB implementation is on the class path, so the binding is done here: each non-static field takes the
 * child element named by its @XmlElement (else the field name), inside its @XmlElementWrapper if it has one; a List
 * field takes all such children. Strings, numbers, booleans and enums are read from the text, other types recursively.
 */
public final class XMLUtils {
    private XMLUtils() {
    }

    public static Object getUnmarshalledObject(Class<?> clazz, String xml) throws Exception {
        return bind(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement(), clazz);
    }

    private static Object bind(Element element, Class<?> clazz) throws Exception {
        if (clazz == String.class) {
            return element.getTextContent();
        }
        String text = element.getTextContent().trim();
        if (clazz == Integer.class || clazz == int.class) {
            return Integer.valueOf(text);
        } else if (clazz == Long.class || clazz == long.class) {
            return Long.valueOf(text);
        } else if (clazz == Boolean.class || clazz == boolean.class) {
            return Boolean.valueOf(text);
        } else if (clazz.isEnum()) {
            return clazz.getMethod("valueOf", String.class).invoke(null, text);
        }
        Object object = clazz.getDeclaredConstructor().newInstance();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                XmlElement xmlElement = field.getAnnotation(XmlElement.class);
                String name = xmlElement != null && !"##default".equals(xmlElement.name()) ? xmlElement.name() : field.getName();
                XmlElementWrapper wrapper = field.getAnnotation(XmlElementWrapper.class);
                List<Element> parents = wrapper == null ? List.of(element) : children(element, wrapper.name());
                List<Element> matches = new ArrayList<>();
                parents.forEach(p -> matches.addAll(children(p, name)));
                field.setAccessible(true);
                if (List.class.isAssignableFrom(field.getType())) {
                    Type item = ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                    List<Object> values = new ArrayList<>();
                    for (Element match : matches) {
                        values.add(bind(match, (Class<?>) item));
                    }
                    field.set(object, values);
                } else if (!matches.isEmpty()) {
                    field.set(object, bind(matches.get(0), field.getType()));
                }
            }
        }
        return object;
    }

    private static List<Element> children(Element parent, String name) {
        List<Element> result = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && name.equals(((Element) n).getTagName())) {
                result.add((Element) n);
            }
        }
        return result;
    }
}
