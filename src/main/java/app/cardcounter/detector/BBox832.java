package app.cardcounter.detector;

/**
 * Same value semantics as NormalizedRect but a separate type: the instanceof check means a BBox832
 * never equals a NormalizedRect or PixelRect with identical edges.
 */
public final class BBox832 {

    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public BBox832(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BBox832)) return false;
        BBox832 other = (BBox832) o;
        // Float.compare makes NaN edges equal and keeps 0.0f and -0.0f distinct, matching
        // Float.hashCode below.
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
        return "BBox832(left=" + this.left + ", top=" + this.top + ", right=" + this.right + ", bottom=" + this.bottom + ')';
    }
}
