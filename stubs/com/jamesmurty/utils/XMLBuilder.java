// Runtime replacement: a small XMLBuilder on org.w3c.dom / javax.xml with the members the app calls
// (create, e/element, a/attr, t, c, up, getDocument, asString2 with output properties).
package com.jamesmurty.utils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.StringWriter;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

public class XMLBuilder {
    private Document document;
    private Element element;

    /** An empty builder; use {@link #create(String)} to start a document. */
    public XMLBuilder() {
    }

    private XMLBuilder(Document document, Element element) {
        this.document = document;
        this.element = element;
    }

    /** A new document whose root element has the given name; returns the root's builder. */
    public static XMLBuilder create(String name) throws ParserConfigurationException {
        Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = d.createElement(name);
        d.appendChild(root);
        return new XMLBuilder(d, root);
    }

    public Document getDocument() {
        return document;
    }

    /** Adds a child element; returns the child's builder. */
    public XMLBuilder element(String name) {
        Element child = document.createElement(name);
        element.appendChild(child);
        return new XMLBuilder(document, child);
    }

    public XMLBuilder e(String name) {
        return element(name);
    }

    public XMLBuilder attr(String name, String value) {
        element.setAttribute(name, value);
        return this;
    }

    public XMLBuilder a(String name, String value) {
        return attr(name, value);
    }

    /** Appends a text node. */
    public XMLBuilder t(String text) {
        element.appendChild(document.createTextNode(text));
        return this;
    }

    /** Appends a comment. */
    public XMLBuilder c(String comment) {
        element.appendChild(document.createComment(comment));
        return this;
    }

    /** The parent element's builder (the same builder at the root). */
    public XMLBuilder up() {
        Node p = element.getParentNode();
        return p instanceof Element ? new XMLBuilder(document, (Element) p) : this;
    }

    /** The whole document as text, serialized with the given Transformer output properties. */
    public String asString2(Map<?, ?> outputProperties) throws TransformerException {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        if (outputProperties != null) {
            for (Map.Entry<?, ?> e : outputProperties.entrySet()) {
                t.setOutputProperty(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
        }
        StringWriter w = new StringWriter();
        t.transform(new DOMSource(document), new StreamResult(w));
        return w.toString();
    }
}
