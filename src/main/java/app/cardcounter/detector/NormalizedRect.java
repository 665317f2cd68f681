package app.cardcounter.detector;

/**
 * Immutable rectangle with value equality over its four edges. Nothing enforces left <= right or
 * top <= bottom.
 */
public final class NormalizedRect {

    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public NormalizedRect(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NormalizedRect)) return false;
        NormalizedRect other = (NormalizedRect) o;
        // Float.compare instead of == makes NaN edges equal each other and keeps 0.0f and -0.0f
        // distinct, matching Float.hashCode.
        if (Float.compare(this.left, other.left) != 0) return false;
        if (Float.compare(this.top, other.top) != 0) return false;
        if (Float.compare(this.right, other.right) != 0) return false;
        return Float.compare(this.bottom, other.bottom) == 0;
    }

    @Override
    public final int hashCode() {
        int result = Float.hashCode(this.left);
        result = 31 * result + Float.hashCode(this.top);
        result = 31 * result + Float.hashCode(this.right);
        result = 31 * result + Float.hashCode(this.bottom);
        return result;
    }

    @Override
    public final String toString() {
        return "NormalizedRect(left=" + this.left + ", top=" + this.top + ", right=" + this.right + ", bottom=" + this.bottom + ')';
    }
}
