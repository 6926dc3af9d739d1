// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry here serves: the form fields of a
// request body, in the order they were added. A file field makes the body multipart/form-data.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    /** One field: value is a String or a File. */
    public static final class Part {
        public final String name;
        public final Object value;

        Part(String name, Object value) {
            this.name = name;
            this.value = value;
        }
    }

    private final List<Part> parts = new ArrayList<Part>();

    public void addBodyParameter(String name, String value) {
        parts.add(new Part(name, value));
    }

    public void addBodyParameter(String name, File file) {
        parts.add(new Part(name, file));
    }

    public List<Part> getParts() {
        return parts;
    }

    public boolean hasFile() {
        for (Part part : parts) {
            if (part.value instanceof File) {
                return true;
            }
        }
        return false;
    }
}
