package app.cardcounter.detector;

/**
 * One float per field, compared exactly with Float.compare. A computed 0.50000006f does not equal
 * 0.5f, so build instances from the same literals when used as keys.
 */
public final class RegionConfThresholds {

    public RegionConfThresholds(float meHand, float mePlay, float oppPlay ) {
        this.meHand = meHand;
        this.mePlay = mePlay;
        this.oppPlay = oppPlay;
    }

    public final float meHand;
    public final float mePlay;
    public final float oppPlay;

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RegionConfThresholds)) return false;
        RegionConfThresholds other = (RegionConfThresholds) o;
        if (Float.compare(this.meHand, other.meHand) != 0) return false;
        if (Float.compare(this.mePlay, other.mePlay) != 0) return false;
        return Float.compare(this.oppPlay, other.oppPlay) == 0;
    }

    @Override
    public final int hashCode() {
        int result = Float.hashCode(this.meHand);
        result = 31 * result + Float.hashCode(this.mePlay);
        result = 31 * result + Float.hashCode(this.oppPlay);
        return result;
    }

    @Override
    public final String toString() {
        return "RegionConfThresholds(meHand=" + this.meHand + ", mePlay=" + this.mePlay + ", oppPlay=" + this.oppPlay + ')';
    }
}
