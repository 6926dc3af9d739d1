/*
 * SAX handler that builds plain Java collections from a plist document. Open dicts and arrays sit
 * on a stack, and a second stack holds the pending key of each open dict. Each finished value is
 * added to the container on top, and a value finished with nothing open becomes the root. Text is
 * gathered for each element and read when that element ends.
 */
package com.quateren.meiyun.utils;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * plist（XML）解析：dict 成为 Map，array 成为 List，string 为 String，integer 为 Integer，
 * real 为 Double，true/false 为 Boolean。
 */
public class PlistHandler extends DefaultHandler {

    /** 正在填充的 dict（Map）或 array（List） */
    private final LinkedList<Object> stack = new LinkedList<Object>();

    /** 每个 dict 待填的 key */
    private final LinkedList<String> keys = new LinkedList<String>();

    private final StringBuilder text = new StringBuilder();

    private Object root;

    public Object getRoot() {
        return root;
    }

    /**
     * 根 dict；根不是 dict 时返回 null
     */
    @SuppressWarnings("unchecked")
    public Map<String, ?> getMapResult() {
        return root instanceof Map ? (Map<String, ?>) root : null;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        String name = tag(localName, qName);
        // Reset at every start tag so only the innermost element's text is kept; characters can
        // arrive in several chunks, which is why they are appended.
        text.setLength(0);
        if ("dict".equals(name)) {
            stack.push(new HashMap<String, Object>());
            // Each dict gets its own key slot, so a nested dict cannot overwrite the pending key
            // of the dict around it.
            keys.push(null);
        } else if ("array".equals(name)) {
            stack.push(new ArrayList<Object>());
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String name = tag(localName, qName);
        String value = text.toString();
        text.setLength(0);
        if ("key".equals(name)) {
            keys.set(0, value);
        } else if ("dict".equals(name)) {
            // The dict's key slot is popped before add, so the finished dict is stored under its
            // parent's pending key.
            keys.pop();
            add(stack.pop());
        } else if ("array".equals(name)) {
            add(stack.pop());
        } else if ("string".equals(name) || "date".equals(name) || "data".equals(name)) {
            add(value);
        } else if ("integer".equals(name)) {
            // A malformed number throws NumberFormatException out of the parse.
            add(Integer.valueOf(value.trim()));
        } else if ("real".equals(name)) {
            add(Double.valueOf(value.trim()));
        } else if ("true".equals(name)) {
            add(Boolean.TRUE);
        } else if ("false".equals(name)) {
            add(Boolean.FALSE);
        }
    }

    @SuppressWarnings("unchecked")
    private void add(Object value) {
        if (stack.isEmpty()) {
            // Outer elements such as plist itself are not handled, so the outermost dict or array
            // finishes with an empty stack and becomes root.
            root = value;
            return;
        }
        Object parent = stack.peek();
        if (parent instanceof Map) {
            ((Map<String, Object>) parent).put(keys.peek(), value);
        } else {
            ((List<Object>) parent).add(value);
        }
    }

    private static String tag(String localName, String qName) {
        // localName is empty when the parser is not namespace-aware, and qName is used then.
        return localName == null || localName.length() == 0 ? qName : localName;
    }
}
