/*
 * Builds a fixed set of field descriptors once, at class load, each attached to one schema message
 * type. Every descriptor pairs the containing message's default instance with a field number from
 * 100 to 104, a Q_2 field type and the value class. Calls to p_2.h also pass a default value and a
 * third slot that is either the same message instance or null, while calls to p_2.g pass only the
 * element instance. Field numbers repeat across messages, so entryField100 and listingField100
 * share a number and type but belong to different containing types.
 */
package app.proto;

import o3.O_2;
import o3.Q_2;
import o3.o_2;
import o3.p_2;

import schema.Attribute;
import schema.Block;
import schema.Document;
import schema.Element;
import schema.Entry;
import schema.Listing;
import schema.Node;
import schema.Section;

public abstract class Descriptors {
    public static final o_2 entryField100;
    public static final o_2 listingField100;
    public static final o_2 listingField101;
    public static final o_2 elementField100;
    public static final o_2 elementField101;
    public static final o_2 sectionField100;
    public static final o_2 sectionField101;
    public static final o_2 blockField100;
    public static final o_2 documentField101;
    public static final o_2 documentField102;
    public static final o_2 documentField103;
    public static final o_2 documentField104;
    public static final o_2 nodeField101;
    public static final o_2 nodeField102;

    static {
        Entry entry = Entry.DEFAULT_INSTANCE;
        ExtraInfo extraInfo = ExtraInfo.DEFAULT_INSTANCE;
        O_2 messageType = Q_2.MESSAGE;
        // The ExtraInfo default instance fills both the second and third slots here; the int32 and
        // bool fields below pass null in the third slot.
        entryField100 = p_2.h(entry, extraInfo, extraInfo, 100, messageType, ExtraInfo.class);
        Listing listing = Listing.DEFAULT_INSTANCE;
        listingField100 = p_2.h(listing, extraInfo, extraInfo, 100, messageType, ExtraInfo.class);
        // The boxed zero is the default for int32 fields; later calls pass the literal 0, which
        // autoboxes to an equal Integer.
        Integer zero = 0;
        Q_2 int32Type = Q_2.INT32;
        listingField101 = p_2.h(listing, zero, null, 101, int32Type, Integer.class);
        Element element = Element.DEFAULT_INSTANCE;
        ExtraDetails extraDetails = ExtraDetails.DEFAULT_INSTANCE;
        elementField100 = p_2.h(element, extraDetails, extraDetails, 100, messageType, ExtraDetails.class);
        elementField101 = p_2.h(element, 0, null, 101, int32Type, Integer.class);
        Section section = Section.DEFAULT_INSTANCE;
        Attribute attribute = Attribute.DEFAULT_INSTANCE;
        // Section and Block field 100 and the Element-typed fields 102 use p_2.g, which takes no
        // default value and no third slot.
        sectionField100 = p_2.g(section, attribute, 100, messageType, Attribute.class);
        // Boolean field whose default is FALSE.
        sectionField101 = p_2.h(section, Boolean.FALSE, null, 101, Q_2.BOOL, Boolean.class);
        blockField100 = p_2.g(Block.DEFAULT_INSTANCE, attribute, 100, messageType, Attribute.class);
        Document document = Document.DEFAULT_INSTANCE;
        documentField101 = p_2.h(document, 0, null, 101, int32Type, Integer.class);
        documentField102 = p_2.g(document, element, 102, messageType, Element.class);
        documentField103 = p_2.h(document, 0, null, 103, int32Type, Integer.class);
        documentField104 = p_2.h(document, 0, null, 104, int32Type, Integer.class);
        Node node = Node.DEFAULT_INSTANCE;
        nodeField101 = p_2.h(node, 0, null, 101, int32Type, Integer.class);
        nodeField102 = p_2.g(node, element, 102, messageType, Element.class);
    }
}
