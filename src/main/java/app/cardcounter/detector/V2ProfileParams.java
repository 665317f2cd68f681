package app.cardcounter.detector;

// Fixed parameter set; every instance carries the same values.
public final class V2ProfileParams {

    // ═══════════════════════════════════════════════════════════════════════════
    // Clustering params
    // ═══════════════════════════════════════════════════════════════════════════

    private final float clusterHorizontalMaxYRatio = 0.4f;
    /**
     * Horizontal clustering allows 3.0 in X against 0.4 in Y, and vertical clustering reverses the
     * bias with 0.2 in X against 1.5 in Y. Changing one pair leaves the other untouched.
     */
    private final float clusterHorizontalMaxXRatio = 3.0f;
    private final float clusterVerticalMaxXRatio = 0.2f;
    private final float clusterVerticalMaxYRatio = 1.5f;
    /**
     * Held as int and compared exactly in equals, unlike the float ratios around it.
     */
    private final int smallClusterMaxCount = 2;

    // ═══════════════════════════════════════════════════════════════════════════
    // Postprocess params
    // ═══════════════════════════════════════════════════════════════════════════

    private final float postprocessMaxXGapMult = 2.2f;
    /**
     * These are multipliers, not absolute distances. The no-overlap dy limit (0.7) is tighter than
     * the general dy limit (1.3).
     */
    private final float postprocessMaxDyMult = 1.3f;
    private final float postprocessYOverlapMin = 0.15f;
    private final float postprocessNoOverlapMaxDyMult = 0.7f;
    private final float postprocessSingleCardDistMult = 3.0f;
    /**
     * Frame count, distance ratio and timeout are three separate limits with three types: int
     * frames, float ratio, long milliseconds (2500 ms).
     */
    private final int bottomRevealTrackingMaxFrames = 4;
    private final float bottomRevealTrackingDistanceRatio = 0.52f;
    private final long bottomRevealTrackingTimeoutMs = 2500L;

    // ═══════════════════════════════════════════════════════════════════════════
    // Zone filter params — p2 (me play)
    // ═══════════════════════════════════════════════════════════════════════════

    private final float p2MePlayXMinN = 0.45f;
    /**
     * This X window spans 0.10, centred on 0.5 (0.45 to 0.55). p3 and p4 repeat the same three
     * values as separate fields, so editing one profile never moves the others.
     */
    private final float p2MePlayXMaxN = 0.55f;
    private final float p2MePlayYMinN = 0.42f;

    // ═══════════════════════════════════════════════════════════════════════════
    // Zone filter params — p2 (opponent)
    // ═══════════════════════════════════════════════════════════════════════════

    private final float p2Opp1XMaxN = 0.37f;
    /**
     * With p2Opp1XMaxN at 0.37 and p2Opp1RightXMinN at 0.6, the band from 0.37 to 0.6 falls
     * between the two limits.
     */
    private final float p2Opp1YMinN = 0.2f;
    private final float p2Opp1YMaxN = 0.5f;
    private final float p2Opp1RightXMinN = 0.6f;

    // ═══════════════════════════════════════════════════════════════════════════
    // Zone filter params — p3
    // ═══════════════════════════════════════════════════════════════════════════

    private final float p3MePlayXMinN = 0.45f;
    private final float p3MePlayXMaxN = 0.55f;
    private final float p3MePlayYMinN = 0.42f;
    /**
     * For both opponents, the Small threshold lies farther from 0.5 than the Large one. Opp1 sits
     * at 0.25 vs 0.37 (distances 0.25 and 0.13) and Opp2 at 0.72 vs 0.6 (distances 0.22 and 0.10).
     * So Small is not always the lower number.
     */
    private final float p3Opp1XThresholdSmall = 0.25f;
    private final float p3Opp1XThresholdLarge = 0.37f;
    private final float p3Opp2XThresholdSmall = 0.72f;
    private final float p3Opp2XThresholdLarge = 0.6f;
    /**
     * The Y range runs 0.13 to 0.6. The p4 equivalent is wider, 0.1 to 0.9.
     */
    private final float p3OppYMinN = 0.13f;
    private final float p3OppYMaxN = 0.6f;

    // ═══════════════════════════════════════════════════════════════════════════
    // Zone filter params — p4
    // ═══════════════════════════════════════════════════════════════════════════

    private final float p4MePlayXMinN = 0.45f;
    private final float p4MePlayXMaxN = 0.55f;
    private final float p4MePlayYMinN = 0.42f;
    /**
     * The Opp3 Y limit of 0.38 sits below the play Y minimum of 0.42, which leaves a 0.04 band in
     * between.
     */
    private final float p4Opp3XMinN = 0.4f;
    private final float p4Opp3XMaxN = 0.58f;
    private final float p4Opp3YMaxN = 0.38f;
    private final float p4Opp1XThresholdSmall = 0.25f;
    /**
     * These are close to the p3 values but not equal (0.39 vs 0.37, 0.61 vs 0.6), so p3 and p4
     * cannot share one field.
     */
    private final float p4Opp1XThresholdLarge = 0.39f;
    private final float p4Opp2XThresholdSmall = 0.72f;
    private final float p4Opp2XThresholdLarge = 0.61f;
    private final float p4OppYMinN = 0.1f;
    private final float p4OppYMaxN = 0.9f;

    // ═══════════════════════════════════════════════════════════════════════════
    // Bottom-reveal thresholds
    // ═══════════════════════════════════════════════════════════════════════════

    private final float bottomRevealCenterXMinN = 0.339f;
    /**
     * The centre X window runs 0.339 to 0.599: width 0.26, midpoint 0.469, slightly left of 0.5.
     */
    private final float bottomRevealCenterXMaxN = 0.599f;
    private final float bottomRevealMaxYSpanN = 0.06f;
    /**
     * The Y span has an upper limit (0.06) and the X span a lower limit (0.05), so each field
     * bounds its axis in the opposite direction.
     */
    private final float bottomRevealMinXSpanN = 0.05f;
    /**
     * This is separate from smallClusterMaxCount (2). The two counts are tuned independently.
     */
    private final int bottomRevealMaxClusterSize = 3;

    // ═══════════════════════════════════════════════════════════════════════════
    // Equals / HashCode / ToString
    // ═══════════════════════════════════════════════════════════════════════════

    @Override
    public final boolean equals(Object o) {
        // Every field is final with an inline initializer, so any two instances always compare
        // equal and share one hash code. A field added later must go into equals, hashCode and
        // toString together, or the three drift apart.
        if (this == o) return true;
        if (!(o instanceof V2ProfileParams)) return false;
        V2ProfileParams other = (V2ProfileParams) o;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, consistent
        // with Float.hashCode.
        if (Float.compare(this.clusterHorizontalMaxYRatio, other.clusterHorizontalMaxYRatio) != 0) return false;
        if (Float.compare(this.clusterHorizontalMaxXRatio, other.clusterHorizontalMaxXRatio) != 0) return false;
        if (Float.compare(this.clusterVerticalMaxXRatio, other.clusterVerticalMaxXRatio) != 0) return false;
        if (Float.compare(this.clusterVerticalMaxYRatio, other.clusterVerticalMaxYRatio) != 0) return false;
        // The int and long fields compare with != directly, because exact integer equality has no
        // NaN or signed-zero cases.
        if (this.smallClusterMaxCount != other.smallClusterMaxCount) return false;
        if (Float.compare(this.postprocessMaxXGapMult, other.postprocessMaxXGapMult) != 0) return false;
        if (Float.compare(this.postprocessMaxDyMult, other.postprocessMaxDyMult) != 0) return false;
        if (Float.compare(this.postprocessYOverlapMin, other.postprocessYOverlapMin) != 0) return false;
        if (Float.compare(this.postprocessNoOverlapMaxDyMult, other.postprocessNoOverlapMaxDyMult) != 0) return false;
        if (Float.compare(this.postprocessSingleCardDistMult, other.postprocessSingleCardDistMult) != 0) return false;
        if (this.bottomRevealTrackingMaxFrames != other.bottomRevealTrackingMaxFrames) return false;
        if (Float.compare(this.bottomRevealTrackingDistanceRatio, other.bottomRevealTrackingDistanceRatio) != 0) return false;
        if (this.bottomRevealTrackingTimeoutMs != other.bottomRevealTrackingTimeoutMs) return false;
        if (Float.compare(this.p2MePlayXMinN, other.p2MePlayXMinN) != 0) return false;
        if (Float.compare(this.p2MePlayXMaxN, other.p2MePlayXMaxN) != 0) return false;
        if (Float.compare(this.p2MePlayYMinN, other.p2MePlayYMinN) != 0) return false;
        if (Float.compare(this.p2Opp1XMaxN, other.p2Opp1XMaxN) != 0) return false;
        if (Float.compare(this.p2Opp1YMinN, other.p2Opp1YMinN) != 0) return false;
        if (Float.compare(this.p2Opp1YMaxN, other.p2Opp1YMaxN) != 0) return false;
        if (Float.compare(this.p2Opp1RightXMinN, other.p2Opp1RightXMinN) != 0) return false;
        if (Float.compare(this.p3MePlayXMinN, other.p3MePlayXMinN) != 0) return false;
        if (Float.compare(this.p3MePlayXMaxN, other.p3MePlayXMaxN) != 0) return false;
        if (Float.compare(this.p3MePlayYMinN, other.p3MePlayYMinN) != 0) return false;
        if (Float.compare(this.p3Opp1XThresholdSmall, other.p3Opp1XThresholdSmall) != 0) return false;
        if (Float.compare(this.p3Opp1XThresholdLarge, other.p3Opp1XThresholdLarge) != 0) return false;
        if (Float.compare(this.p3Opp2XThresholdSmall, other.p3Opp2XThresholdSmall) != 0) return false;
        if (Float.compare(this.p3Opp2XThresholdLarge, other.p3Opp2XThresholdLarge) != 0) return false;
        if (Float.compare(this.p3OppYMinN, other.p3OppYMinN) != 0) return false;
        if (Float.compare(this.p3OppYMaxN, other.p3OppYMaxN) != 0) return false;
        if (Float.compare(this.p4MePlayXMinN, other.p4MePlayXMinN) != 0) return false;
        if (Float.compare(this.p4MePlayXMaxN, other.p4MePlayXMaxN) != 0) return false;
        if (Float.compare(this.p4MePlayYMinN, other.p4MePlayYMinN) != 0) return false;
        if (Float.compare(this.p4Opp3XMinN, other.p4Opp3XMinN) != 0) return false;
        if (Float.compare(this.p4Opp3XMaxN, other.p4Opp3XMaxN) != 0) return false;
        if (Float.compare(this.p4Opp3YMaxN, other.p4Opp3YMaxN) != 0) return false;
        if (Float.compare(this.p4Opp1XThresholdSmall, other.p4Opp1XThresholdSmall) != 0) return false;
        if (Float.compare(this.p4Opp1XThresholdLarge, other.p4Opp1XThresholdLarge) != 0) return false;
        if (Float.compare(this.p4Opp2XThresholdSmall, other.p4Opp2XThresholdSmall) != 0) return false;
        if (Float.compare(this.p4Opp2XThresholdLarge, other.p4Opp2XThresholdLarge) != 0) return false;
        if (Float.compare(this.p4OppYMinN, other.p4OppYMinN) != 0) return false;
        if (Float.compare(this.p4OppYMaxN, other.p4OppYMaxN) != 0) return false;
        if (Float.compare(this.bottomRevealCenterXMinN, other.bottomRevealCenterXMinN) != 0) return false;
        if (Float.compare(this.bottomRevealCenterXMaxN, other.bottomRevealCenterXMaxN) != 0) return false;
        if (Float.compare(this.bottomRevealMaxYSpanN, other.bottomRevealMaxYSpanN) != 0) return false;
        if (Float.compare(this.bottomRevealMinXSpanN, other.bottomRevealMinXSpanN) != 0) return false;
        if (this.bottomRevealMaxClusterSize != other.bottomRevealMaxClusterSize) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // The field order here mirrors equals. Multiplying by 31 overflows and wraps silently,
        // which is harmless for a hash.
        int result = Float.hashCode(this.clusterHorizontalMaxYRatio);
        result = 31 * result + Float.hashCode(this.clusterHorizontalMaxXRatio);
        result = 31 * result + Float.hashCode(this.clusterVerticalMaxXRatio);
        result = 31 * result + Float.hashCode(this.clusterVerticalMaxYRatio);
        result = 31 * result + Integer.hashCode(this.smallClusterMaxCount);
        result = 31 * result + Float.hashCode(this.postprocessMaxXGapMult);
        result = 31 * result + Float.hashCode(this.postprocessMaxDyMult);
        result = 31 * result + Float.hashCode(this.postprocessYOverlapMin);
        result = 31 * result + Float.hashCode(this.postprocessNoOverlapMaxDyMult);
        result = 31 * result + Float.hashCode(this.postprocessSingleCardDistMult);
        result = 31 * result + Integer.hashCode(this.bottomRevealTrackingMaxFrames);
        result = 31 * result + Float.hashCode(this.bottomRevealTrackingDistanceRatio);
        // Long.hashCode folds the upper and lower 32 bits together, so the long timeout
        // contributes fully to the hash.
        result = 31 * result + Long.hashCode(this.bottomRevealTrackingTimeoutMs);
        result = 31 * result + Float.hashCode(this.p2MePlayXMinN);
        result = 31 * result + Float.hashCode(this.p2MePlayXMaxN);
        result = 31 * result + Float.hashCode(this.p2MePlayYMinN);
        result = 31 * result + Float.hashCode(this.p2Opp1XMaxN);
        result = 31 * result + Float.hashCode(this.p2Opp1YMinN);
        result = 31 * result + Float.hashCode(this.p2Opp1YMaxN);
        result = 31 * result + Float.hashCode(this.p2Opp1RightXMinN);
        result = 31 * result + Float.hashCode(this.p3MePlayXMinN);
        result = 31 * result + Float.hashCode(this.p3MePlayXMaxN);
        result = 31 * result + Float.hashCode(this.p3MePlayYMinN);
        result = 31 * result + Float.hashCode(this.p3Opp1XThresholdSmall);
        result = 31 * result + Float.hashCode(this.p3Opp1XThresholdLarge);
        result = 31 * result + Float.hashCode(this.p3Opp2XThresholdSmall);
        result = 31 * result + Float.hashCode(this.p3Opp2XThresholdLarge);
        result = 31 * result + Float.hashCode(this.p3OppYMinN);
        result = 31 * result + Float.hashCode(this.p3OppYMaxN);
        result = 31 * result + Float.hashCode(this.p4MePlayXMinN);
        result = 31 * result + Float.hashCode(this.p4MePlayXMaxN);
        result = 31 * result + Float.hashCode(this.p4MePlayYMinN);
        result = 31 * result + Float.hashCode(this.p4Opp3XMinN);
        result = 31 * result + Float.hashCode(this.p4Opp3XMaxN);
        result = 31 * result + Float.hashCode(this.p4Opp3YMaxN);
        result = 31 * result + Float.hashCode(this.p4Opp1XThresholdSmall);
        result = 31 * result + Float.hashCode(this.p4Opp1XThresholdLarge);
        result = 31 * result + Float.hashCode(this.p4Opp2XThresholdSmall);
        result = 31 * result + Float.hashCode(this.p4Opp2XThresholdLarge);
        result = 31 * result + Float.hashCode(this.p4OppYMinN);
        result = 31 * result + Float.hashCode(this.p4OppYMaxN);
        result = 31 * result + Float.hashCode(this.bottomRevealCenterXMinN);
        result = 31 * result + Float.hashCode(this.bottomRevealCenterXMaxN);
        result = 31 * result + Float.hashCode(this.bottomRevealMaxYSpanN);
        result = 31 * result + Float.hashCode(this.bottomRevealMinXSpanN);
        result = 31 * result + Integer.hashCode(this.bottomRevealMaxClusterSize);
        return result;
    }

    @Override
    public final String toString() {
        // Lists every field in declaration order. Keep this in step with equals when adding
        // fields.
        return "V2ProfileParams("
                + "clusterHorizontalMaxYRatio=" + this.clusterHorizontalMaxYRatio + ", "
                + "clusterHorizontalMaxXRatio=" + this.clusterHorizontalMaxXRatio + ", "
                + "clusterVerticalMaxXRatio=" + this.clusterVerticalMaxXRatio + ", "
                + "clusterVerticalMaxYRatio=" + this.clusterVerticalMaxYRatio + ", "
                + "smallClusterMaxCount=" + this.smallClusterMaxCount + ", "
                + "postprocessMaxXGapMult=" + this.postprocessMaxXGapMult + ", "
                + "postprocessMaxDyMult=" + this.postprocessMaxDyMult + ", "
                + "postprocessYOverlapMin=" + this.postprocessYOverlapMin + ", "
                + "postprocessNoOverlapMaxDyMult=" + this.postprocessNoOverlapMaxDyMult + ", "
                + "postprocessSingleCardDistMult=" + this.postprocessSingleCardDistMult + ", "
                + "bottomRevealTrackingMaxFrames=" + this.bottomRevealTrackingMaxFrames + ", "
                + "bottomRevealTrackingDistanceRatio=" + this.bottomRevealTrackingDistanceRatio + ", "
                + "bottomRevealTrackingTimeoutMs=" + this.bottomRevealTrackingTimeoutMs + ", "
                + "p2MePlayXMinN=" + this.p2MePlayXMinN + ", "
                + "p2MePlayXMaxN=" + this.p2MePlayXMaxN + ", "
                + "p2MePlayYMinN=" + this.p2MePlayYMinN + ", "
                + "p2Opp1XMaxN=" + this.p2Opp1XMaxN + ", "
                + "p2Opp1YMinN=" + this.p2Opp1YMinN + ", "
                + "p2Opp1YMaxN=" + this.p2Opp1YMaxN + ", "
                + "p2Opp1RightXMinN=" + this.p2Opp1RightXMinN + ", "
                + "p3MePlayXMinN=" + this.p3MePlayXMinN + ", "
                + "p3MePlayXMaxN=" + this.p3MePlayXMaxN + ", "
                + "p3MePlayYMinN=" + this.p3MePlayYMinN + ", "
                + "p3Opp1XThresholdSmall=" + this.p3Opp1XThresholdSmall + ", "
                + "p3Opp1XThresholdLarge=" + this.p3Opp1XThresholdLarge + ", "
                + "p3Opp2XThresholdSmall=" + this.p3Opp2XThresholdSmall + ", "
                + "p3Opp2XThresholdLarge=" + this.p3Opp2XThresholdLarge + ", "
                + "p3OppYMinN=" + this.p3OppYMinN + ", "
                + "p3OppYMaxN=" + this.p3OppYMaxN + ", "
                + "p4MePlayXMinN=" + this.p4MePlayXMinN + ", "
                + "p4MePlayXMaxN=" + this.p4MePlayXMaxN + ", "
                + "p4MePlayYMinN=" + this.p4MePlayYMinN + ", "
                + "p4Opp3XMinN=" + this.p4Opp3XMinN + ", "
                + "p4Opp3XMaxN=" + this.p4Opp3XMaxN + ", "
                + "p4Opp3YMaxN=" + this.p4Opp3YMaxN + ", "
                + "p4Opp1XThresholdSmall=" + this.p4Opp1XThresholdSmall + ", "
                + "p4Opp1XThresholdLarge=" + this.p4Opp1XThresholdLarge + ", "
                + "p4Opp2XThresholdSmall=" + this.p4Opp2XThresholdSmall + ", "
                + "p4Opp2XThresholdLarge=" + this.p4Opp2XThresholdLarge + ", "
                + "p4OppYMinN=" + this.p4OppYMinN + ", "
                + "p4OppYMaxN=" + this.p4OppYMaxN + ", "
                + "bottomRevealCenterXMinN=" + this.bottomRevealCenterXMinN + ", "
                + "bottomRevealCenterXMaxN=" + this.bottomRevealCenterXMaxN + ", "
                + "bottomRevealMaxYSpanN=" + this.bottomRevealMaxYSpanN + ", "
                + "bottomRevealMinXSpanN=" + this.bottomRevealMinXSpanN + ", "
                + "bottomRevealMaxClusterSize=" + this.bottomRevealMaxClusterSize
                + ')';
    }
}
