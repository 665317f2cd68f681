/*
 * Defines the single feedback link entry: a LinkType with a fixed title and form address.
 */
package app.ui;

public final class FeedbackType extends LinkType {
    public static final FeedbackType FEEDBACK = new FeedbackType("意见反馈", "https://feedback.app-host.example/share/base/form/FORM_ID");

    public FeedbackType(String title, String url) {
        super(title, url);
    }

    @Override
    public boolean equals(Object other) {
        // Any two FeedbackType objects compare equal whatever their title or URL, and they share
        // one constant hash code, so hash-based collections treat them as one key.
        if (this == other) {
            return true;
        }
        if (!(other instanceof FeedbackType)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return -899010566;
    }

    @Override
    public String toString() {
        return "Feedback";
    }
}
