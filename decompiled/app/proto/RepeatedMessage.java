/*
 * Message in protobuf wire format with a repeated message field, items (field 1), a repeated
 * integer field, ids (field 5, written packed), and the unknown fields it kept. The parsing
 * constructor reads tags until 0 into mutable lists, then makes them unmodifiable and stores the
 * unknown fields, even when parsing throws. c() computes and caches the serialized size together
 * with the packed ids length, which f() writes as a length prefix, so f() calls c() before
 * writing.
 */
package app.proto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import o3.p_2;
import o3.t_2;

import schema.SchemaParser;

public final class RepeatedMessage extends p_2 {
    public static final SchemaParser PARSER = new SchemaParser(27);
    public static final RepeatedMessage DEFAULT_INSTANCE = new RepeatedMessage();
    /**
     * A value of -1 marks a size c() has not yet computed; idsMemoizedSerializedSize holds the
     * packed ids byte length that f() writes.
     */
    public int idsMemoizedSerializedSize = -1;
    public byte memoizedIsInitialized = -1;
    public int memoizedSize = -1;
    public final o3.e_2 unknownFields;
    public List items;
    public List ids;

    static {
        // DEFAULT_INSTANCE comes from the no-argument constructor, which leaves both lists null,
        // so they are set here.
        DEFAULT_INSTANCE.items = Collections.emptyList();
        DEFAULT_INSTANCE.ids = Collections.emptyList();
    }

    public RepeatedMessage() {
        // This constructor leaves items and ids null; the static block fills them only for
        // DEFAULT_INSTANCE.
        this.unknownFields = o3.e_2.a;
    }

    public RepeatedMessage(final o3.f_2 input, final o3.i_2 extensionRegistry) {
        try {
            this.items = Collections.emptyList();
            this.ids = Collections.emptyList();
            final o3.d_2 unknownFieldsOutput = new o3.d_2();
            // Unrecognised fields are written into this output during parsing and become
            // unknownFields once parsing ends.
            final G0.f_2 unknownFieldsCodedOutput = G0.f_2.p(unknownFieldsOutput, 1);
            int done = 0;
            // Bit 0x1 marks items and bit 0x2 marks ids as replaced by a fresh ArrayList; until
            // then both hold immutable empty lists.
            int mutableBits = 0;
            while (done == 0) {
                try {
                    try {
                        if (false) {
                            throw (t_2) null;
                        }
                        final int tag = input.n();
                        // Tag 0 ends the message; tag 10 is field 1 with the length-delimited wire
                        // type (1 << 3 | 2).
                        if (tag != 0) {
                            if (tag == 10) {
                                if ((mutableBits & 0x1) != 0x1) {
                                    this.items = new ArrayList();
                                    mutableBits |= 0x1;
                                }
                                this.items.add(input.g(ItemParser.PARSER, extensionRegistry));
                                continue;
                            }
                            // Tag 40 is field 5 as a single varint (5 << 3 | 0), and tag 42 below
                            // is the same field packed (5 << 3 | 2); both append to the same list.
                            if (tag == 40) {
                                if ((mutableBits & 0x2) != 0x2) {
                                    this.ids = new ArrayList();
                                    mutableBits |= 0x2;
                                }
                                this.ids.add(Integer.valueOf(input.k()));
                                continue;
                            }
                            if (tag == 42) {
                                // Packed encoding of the ids field.
                                final int limit = input.d(input.k());
                                // The list is created only when input.b() is positive, so an empty
                                // packed run leaves ids as it was.
                                if ((mutableBits & 0x2) != 0x2 && input.b() > 0) {
                                    this.ids = new ArrayList();
                                    mutableBits |= 0x2;
                                }
                                while (input.b() > 0) {
                                    this.ids.add(Integer.valueOf(input.k()));
                                }
                                input.c(limit);
                                continue;
                            }
                            // Unrecognised tags go to input.q with the unknown-field output; if it
                            // returns false, parsing stops as if the message had ended.
                            if (input.q(tag, unknownFieldsCodedOutput)) {
                                continue;
                            }
                        }
                        done = 1;
                    } catch (t_2 ex) {
                        // The partly built message is attached as the exception's a field before
                        // rethrowing.
                        ex.a = this;
                        throw ex;
                    } catch (IOException ex) {
                        // An IOException is rewrapped as t_2 with the same message, and this
                        // partial message is attached.
                        final t_2 wrapped = new t_2(ex.getMessage());
                        wrapped.a = this;
                        throw wrapped;
                    }
                } catch (Throwable t) {
                    // On failure the lists are still made unmodifiable and the unknown fields
                    // still stored before rethrowing, so the attached message is complete as far
                    // as it was read.
                    if ((mutableBits & 0x1) == 0x1) {
                        this.items = Collections.unmodifiableList(this.items);
                    }
                    if ((mutableBits & 0x2) == 0x2) {
                        this.ids = Collections.unmodifiableList(this.ids);
                    }
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        unknownFieldsCodedOutput.j();
                    } catch (IOException ignored) {
                        // A failed flush keeps whatever unknown fields were collected.
                    } finally {
                        this.unknownFields = unknownFieldsOutput.d();
                    }
                    throw t;
                }
            }
            if ((mutableBits & 0x1) == 0x1) {
                this.items = Collections.unmodifiableList(this.items);
            }
            if ((mutableBits & 0x2) == 0x2) {
                this.ids = Collections.unmodifiableList(this.ids);
            }
            try {
                if (false) {
                    throw (IOException) null;
                }
                unknownFieldsCodedOutput.j();
            } catch (IOException ignored) {
                // A failed flush keeps whatever unknown fields were collected.
            } finally {
                this.unknownFields = unknownFieldsOutput.d();
            }
        } catch (Throwable t) {
            // rethrow passes checked exceptions out of the constructor unchanged by means of an
            // unchecked generic cast.
            throw rethrow(t);
        }
    }

    public RepeatedMessage(final o3.k_2 builder) {
        this.unknownFields = builder.a;
    }

    @Override
    public final boolean a() {
        final byte memoizedIsInitialized = this.memoizedIsInitialized;
        if (memoizedIsInitialized == 1) {
            return true;
        }
        if (memoizedIsInitialized == 0) {
            return false;
        }
        // No fields are checked and nothing in this class sets the flag to 0, so the first call
        // caches 1 and every call returns true.
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final int c() {
        final int memoizedSize = this.memoizedSize;
        if (memoizedSize != -1) {
            return memoizedSize;
        }
        int n = 0;
        for (int i = 0; i < this.items.size(); ++i) {
            // Adds each item's size from G0.f_2.e for field 1.
            n += G0.f_2.e(1, (o3.b_2) this.items.get(i));
        }
        int n2 = 0;
        for (int j = 0; j < this.ids.size(); ++j) {
            n2 += G0.f_2.d((Integer) this.ids.get(j));
        }
        int n3 = n + n2;
        // Non-empty ids add one byte for tag 42 plus the G0.f_2.d size of the payload length; an
        // empty list adds nothing, matching f(), which then writes no header.
        if (!this.ids.isEmpty()) {
            n3 = n3 + 1 + G0.f_2.d(n2);
        }
        // Kept for f(), which writes it as the packed length.
        this.idsMemoizedSerializedSize = n2;
        // Later calls return this cached total without recomputing it.
        return this.memoizedSize = unknownFields.size() + n3;
    }

    @Override
    public final o3.k_2 d() {
        // Returns a fresh empty builder, while e() returns one filled from this message by
        // builder.h(this).
        return RepeatedMessageBuilder.create();
    }

    @Override
    public final o3.k_2 e() {
        final RepeatedMessageBuilder builder = RepeatedMessageBuilder.create();
        builder.h(this);
        return builder;
    }

    @Override
    public final void f(final G0.f_2 output) {
        // c() runs first, so idsMemoizedSerializedSize holds the packed length before it is
        // written.
        this.c();
        for (int i = 0; i < this.items.size(); ++i) {
            output.v(1, (o3.b_2) this.items.get(i));
        }
        if (this.ids.size() > 0) {
            // The packed header is tag 42 followed by the payload length; each id after it is
            // written with no tag of its own.
            output.C(42);
            output.C(this.idsMemoizedSerializedSize);
        }
        for (int j = 0; j < this.ids.size(); ++j) {
            output.u((Integer) this.ids.get(j));
        }
        // Unknown fields are written last, after all known fields.
        output.y(this.unknownFields);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
