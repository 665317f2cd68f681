/*
 * Defines the single FAQ link entry: a LinkType with a fixed title and page address.
 */
package app.ui;

public final class FaqType extends LinkType {
    public static final FaqType FAQ = new FaqType("常见问题", "https://www.app-host.example/FAQ.html");

    public FaqType(String title, String url) {
        super(title, url);
    }

    @Override
    public boolean equals(Object other) {
        // Equality depends only on the type, so FaqType objects with different titles or URLs
        // still compare equal. The constant hash code agrees with that.
        if (this == other) {
            return true;
        }
        if (!(other instanceof FaqType)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return -342388351;
    }

    @Override
    public String toString() {
        return "Faq";
    }
}
