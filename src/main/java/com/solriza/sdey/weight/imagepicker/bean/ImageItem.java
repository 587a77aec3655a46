package com.solriza.sdey.weight.imagepicker.bean;

import java.io.Serializable;

/**
 * One picture of the picker: a local file path or a web address, and a name. Two items with the
 * same path are the same picture.
 */
public class ImageItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public String path;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageItem)) {
            return false;
        }
        String other = ((ImageItem) o).path;
        return path == null ? other == null : path.equals(other);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
