// Runtime replacement: Xml2Map class — parses XML into nested Maps: element name (namespace prefix
// dropped) -> text, or a Map of its children; repeated elements -> a java.util.List; attributes go
// under "Attributes" and the element's own text then under "Text".
package com.fensano;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;

import javax.xml.parsers.SAXParserFactory;

public class xml2map {

    public String _initialize(BA ba) {
        return "";
    }

    public Map _parse(String xml) throws Exception {
        SAXParserFactory f = SAXParserFactory.newInstance();
        f.setNamespaceAware(true);
        Builder b = new Builder();
        String text = xml.startsWith("\uFEFF") ? xml.substring(1) : xml;
        f.newSAXParser().parse(new InputSource(new StringReader(text)), b);
        Map m = new Map();
        m.setObject(b.root);
        return m;
    }

    private static final class Node {
        final String name;
        final LinkedHashMap<Object, Object> attributes = new LinkedHashMap<>();
        final LinkedHashMap<Object, Object> children = new LinkedHashMap<>();
        final StringBuilder text = new StringBuilder();

        Node(String name) {
            this.name = name;
        }
    }

    private static final class Builder extends DefaultHandler {
        final LinkedHashMap<Object, Object> root = new LinkedHashMap<>();
        private final Deque<Node> stack = new ArrayDeque<>();

        @Override
        public void startElement(String uri, String localName, String qName, Attributes atts) {
            Node n = new Node(localName.isEmpty() ? qName : localName);
            for (int i = 0; i < atts.getLength(); i++) {
                String an = atts.getLocalName(i);
                n.attributes.put(an == null || an.isEmpty() ? atts.getQName(i) : an, atts.getValue(i));
            }
            stack.push(n);
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            stack.peek().text.append(ch, start, length);
        }

        @Override
        public void endElement(String uri, String localName, String qName) {
            Node n = stack.pop();
            Object value;
            String text = n.text.toString();
            if (n.children.isEmpty() && n.attributes.isEmpty()) {
                value = text;
            } else {
                LinkedHashMap<Object, Object> m = new LinkedHashMap<>();
                if (!n.attributes.isEmpty()) {
                    m.put("Attributes", n.attributes);
                }
                if (!text.trim().isEmpty()) {
                    m.put("Text", n.children.isEmpty() ? text : text.trim());
                }
                m.putAll(n.children);
                value = m;
            }
            add(stack.isEmpty() ? root : stack.peek().children, n.name, value);
        }

        @SuppressWarnings("unchecked")
        private static void add(LinkedHashMap<Object, Object> target, String name, Object value) {
            Object old = target.get(name);
            if (old == null) {
                target.put(name, value);
            } else if (old instanceof java.util.List) {
                ((java.util.List<Object>) old).add(value);
            } else {
                java.util.List<Object> l = new ArrayList<>();
                l.add(old);
                l.add(value);
                target.put(name, l);
            }
        }
    }
}
