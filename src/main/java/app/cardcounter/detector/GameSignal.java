package app.cardcounter.detector;

/**
 * Immutable detection record: a type, a confidence and two corner points. Nothing enforces x1 <=
 * x2 or y1 <= y2.
 */
public final class GameSignal {

    public GameSignal(ActionType type, float confidence, float x1, float y1, float x2, float y2) {
        this.type = type;
        this.confidence = confidence;
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    public final ActionType type;
    public final float confidence;
    public final float x1;
    public final float y1;
    public final float x2;
    public final float y2;

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GameSignal)) return false;
        GameSignal other = (GameSignal) o;
        // Compared by reference, unlike the float fields below.
        if (this.type != other.type) return false;
        if (Float.compare(this.confidence, other.confidence) != 0) return false;
        if (Float.compare(this.x1, other.x1) != 0) return false;
        if (Float.compare(this.y1, other.y1) != 0) return false;
        if (Float.compare(this.x2, other.x2) != 0) return false;
        return Float.compare(this.y2, other.y2) == 0;
    }

    @Override
    public final int hashCode() {
        // Precondition: type must be non-null. A null type makes hashCode throw
        // NullPointerException even though equals accepts two null types.
        int result = this.type.hashCode();
        result = 31 * result + Float.hashCode(this.confidence);
        result = 31 * result + Float.hashCode(this.x1);
        result = 31 * result + Float.hashCode(this.y1);
        result = 31 * result + Float.hashCode(this.x2);
        result = 31 * result + Float.hashCode(this.y2);
        return result;
    }

    @Override
    public final String toString() {
        return "GameSignal(type=" + this.type + ", confidence=" + this.confidence + ", x1=" + this.x1 + ", y1=" + this.y1 + ", x2=" + this.x2 + ", y2=" + this.y2 + ')';
    }
}
