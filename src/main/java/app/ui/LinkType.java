/*
 * Base type for a link entry holding a display title and its URL.
 */
package app.ui;

public abstract class LinkType {
    public final String title;
    public final String url;

    public LinkType(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
