package b1.mobile.mbo.fake;

import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * One choice of a fixed list (e.g. a document's price mode) made selectable: its key, the text
 * shown and the source it came from. Not read from the server: KeyDescriptorWrapList makes them
 * from an ItemCollection.
 */
public class KeyDescriptorWrap extends BaseBusinessObject {

    public String key;
    public String description;
    public String source;

    public KeyDescriptorWrap() {
    }

    public KeyDescriptorWrap(String key, String description, String source) {
        this.key = key;
        this.description = description;
        this.source = source;
    }

    @Override
    public String getKeyValue() {
        return key;
    }

    @Override
    public String toString() {
        return description;
    }
}
