package app.cardcounter.detector;

import kotlin.ranges.RangesKt;

/**
 * Unlike NormalizedRect and BBox832, this type derives a size from its edges. Equality still
 * compares the raw edges, not the clamped size.
 */
public final class PixelRect {

    /**
     * The edges are stored as given. Nothing makes left ≤ right or top ≤ bottom.
     */
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public PixelRect(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public final float width() {
        // A negative span clamps to 0. Example: left 10, right 4 gives width 0, not -6.
        return RangesKt.coerceAtLeast(this.right - this.left, 0.0f);
    }

    public final float height() {
        // Example: top 20 and bottom 5 give height 0.
        return RangesKt.coerceAtLeast(this.bottom - this.top, 0.0f);
    }

    public final float area() {
        // Because both sides are clamped, area is never negative. An inverted rectangle has area 0
        // even when both spans are inverted.
        return width() * height();
    }

    /**
     * Float.compare counts NaN as equal to NaN, and 0.0f as different from -0.0f. This is unlike
     * ==.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PixelRect)) return false;
        PixelRect other = (PixelRect) o;
        if (Float.compare(this.left, other.left) != 0) return false;
        if (Float.compare(this.top, other.top) != 0) return false;
        if (Float.compare(this.right, other.right) != 0) return false;
        return Float.compare(this.bottom, other.bottom) == 0;
    }

    @Override
    public final int hashCode() {
        // Float.hashCode uses the same bits as Float.compare, so hashCode stays consistent with
        // equals.
        int result = Float.hashCode(this.left);
        result = 31 * result + Float.hashCode(this.top);
        result = 31 * result + Float.hashCode(this.right);
        result = 31 * result + Float.hashCode(this.bottom);
        return result;
    }

    @Override
    public final String toString() {
        return "RectF(left=" + this.left + ", top=" + this.top + ", right=" + this.right + ", bottom=" + this.bottom + ')';
    }
}
