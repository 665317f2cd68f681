package app.cardcounter.detector

/**
 * 内置 12 套区域布局，坐标归一化到 [0,1]。
 */
object RegionPresets {

    val LAYOUT_A = RegionConfig(
        meHand = NormalizedRect(0.000f, 0.549f, 1.000f, 0.695f),
        mePlay = NormalizedRect(0.200f, 0.460f, 0.850f, 0.540f),
        opp1Play = NormalizedRect(0.120f, 0.375f, 0.480f, 0.460f),
        opp2Play = NormalizedRect(0.507f, 0.375f, 0.880f, 0.460f),
        opp3Play = NormalizedRect(0.220f, 0.349f, 0.780f, 0.400f),
    )

    val LAYOUT_B = RegionConfig(
        meHand = NormalizedRect(0.000f, 0.572f, 1.000f, 0.695f),
        mePlay = NormalizedRect(0.200f, 0.460f, 0.850f, 0.571f),
        opp1Play = NormalizedRect(0.120f, 0.390f, 0.880f, 0.460f),
        opp2Play = NormalizedRect(0.520f, 0.390f, 0.880f, 0.460f),
        opp3Play = NormalizedRect(0.220f, 0.349f, 0.780f, 0.400f),
    )

    /**
     * In C, opp1Play ends at x 0.4925 and opp2Play starts at 0.4945, leaving a 0.002 gap between
     * the two opponent zones; L uses the same split.
     */
    val LAYOUT_C = RegionConfig(
        meHand = NormalizedRect(0.000f, 0.570f, 1.000f, 0.695f),
        mePlay = NormalizedRect(0.200f, 0.505f, 0.850f, 0.560f),
        opp1Play = NormalizedRect(0.120f, 0.450f, 0.4925f, 0.495f),
        opp2Play = NormalizedRect(0.4945f, 0.450f, 0.880f, 0.495f),
        opp3Play = NormalizedRect(0.220f, 0.380f, 0.780f, 0.450f),
    )

    val LAYOUT_D = RegionConfig(
        meHand = NormalizedRect(0.100f, 0.455f, 0.900f, 0.700f),
        mePlay = NormalizedRect(0.300f, 0.420f, 0.700f, 0.500f),
        opp1Play = NormalizedRect(0.050f, 0.360f, 0.460f, 0.450f),
        opp2Play = NormalizedRect(0.520f, 0.360f, 0.950f, 0.450f),
        opp3Play = NormalizedRect(0.300f, 0.320f, 0.700f, 0.400f),
    )

    /**
     * Layouts E to H use a narrow hand strip low on the screen, around y 0.70–0.77. They put
     * opponents at the left and right edges and opp3Play at the top centre.
     */
    val LAYOUT_E = RegionConfig(
        meHand = NormalizedRect(0.060f, 0.710f, 0.940f, 0.770f),
        mePlay = NormalizedRect(0.330f, 0.560f, 0.670f, 0.640f),
        opp1Play = NormalizedRect(0.060f, 0.410f, 0.270f, 0.510f),
        opp2Play = NormalizedRect(0.730f, 0.410f, 0.940f, 0.510f),
        opp3Play = NormalizedRect(0.330f, 0.260f, 0.670f, 0.340f),
    )

    val LAYOUT_F = RegionConfig(
        meHand = NormalizedRect(0.050f, 0.700f, 0.950f, 0.760f),
        mePlay = NormalizedRect(0.320f, 0.550f, 0.680f, 0.650f),
        opp1Play = NormalizedRect(0.050f, 0.400f, 0.280f, 0.520f),
        opp2Play = NormalizedRect(0.720f, 0.400f, 0.950f, 0.520f),
        opp3Play = NormalizedRect(0.320f, 0.250f, 0.680f, 0.350f),
    )

    val LAYOUT_G = RegionConfig(
        meHand = NormalizedRect(0.060f, 0.700f, 0.940f, 0.770f),
        mePlay = NormalizedRect(0.340f, 0.540f, 0.660f, 0.630f),
        opp1Play = NormalizedRect(0.070f, 0.410f, 0.290f, 0.510f),
        opp2Play = NormalizedRect(0.710f, 0.410f, 0.930f, 0.510f),
        opp3Play = NormalizedRect(0.340f, 0.260f, 0.660f, 0.340f),
    )

    val LAYOUT_H = RegionConfig(
        meHand = NormalizedRect(0.040f, 0.710f, 0.960f, 0.770f),
        mePlay = NormalizedRect(0.320f, 0.550f, 0.680f, 0.640f),
        opp1Play = NormalizedRect(0.050f, 0.400f, 0.290f, 0.520f),
        opp2Play = NormalizedRect(0.710f, 0.400f, 0.950f, 0.520f),
        opp3Play = NormalizedRect(0.320f, 0.250f, 0.680f, 0.350f),
    )

    /** 布局 I：opp3Play 为空区域 */
    val LAYOUT_I = RegionConfig(
        meHand = NormalizedRect(0.000f, 0.549f, 1.000f, 0.695f),
        mePlay = NormalizedRect(0.200f, 0.449f, 0.850f, 0.540f),
        opp1Play = NormalizedRect(0.120f, 0.375f, 0.480f, 0.462f),
        opp2Play = NormalizedRect(0.507f, 0.375f, 0.880f, 0.462f),
        opp3Play = NormalizedRect(0.000f, 0.000f, 0.000f, 0.000f),
    )

    /** 布局 J：与 LAYOUT_I 相同，仅 mePlay 上边延伸到 0.43 */
    val LAYOUT_J = RegionConfig(
        meHand = NormalizedRect(0.000f, 0.549f, 1.000f, 0.695f),
        mePlay = NormalizedRect(0.200f, 0.430f, 0.850f, 0.540f),
        opp1Play = NormalizedRect(0.120f, 0.375f, 0.480f, 0.462f),
        opp2Play = NormalizedRect(0.507f, 0.375f, 0.880f, 0.462f),
        opp3Play = NormalizedRect(0.000f, 0.000f, 0.000f, 0.000f),
    )

    val LAYOUT_K = RegionConfig(
        meHand = NormalizedRect(0.000f, 0.580f, 1.000f, 0.695f),
        mePlay = NormalizedRect(0.200f, 0.495f, 0.850f, 0.570f),
        opp1Play = NormalizedRect(0.120f, 0.410f, 0.480f, 0.490f),
        opp2Play = NormalizedRect(0.507f, 0.410f, 0.880f, 0.490f),
        opp3Play = NormalizedRect(0.220f, 0.349f, 0.780f, 0.400f),
    )

    val LAYOUT_L = RegionConfig(
        meHand = NormalizedRect(0.000f, 0.606f, 1.000f, 0.720f),
        mePlay = NormalizedRect(0.200f, 0.520f, 0.850f, 0.600f),
        opp1Play = NormalizedRect(0.120f, 0.400f, 0.4925f, 0.460f),
        opp2Play = NormalizedRect(0.4945f, 0.400f, 0.880f, 0.460f),
        opp3Play = NormalizedRect(0.220f, 0.349f, 0.780f, 0.400f),
    )

    /** 宽、高均不小于 0.02 时视为有效 */
    fun NormalizedRect.isValidRect(): Boolean {
        // The test is inclusive, and an inverted rectangle gives a negative width or height and
        // fails. LAYOUT_I.opp3Play has width 0 and height 0, so it returns false and isRegionSet
        // reports that zone as not set.
        return (this.right - this.left) >= 0.02f && (this.bottom - this.top) >= 0.02f
    }

    /** 整体上移约 0.0213（不低于 0）；移动后高度不为正时返回原矩形 */
    fun NormalizedRect.trimBottomMargin(): NormalizedRect {
        // Worked example: mePlay in LAYOUT_A, 0.460–0.540, becomes about 0.4387–0.5187 and keeps
        // its 0.080 height.
        val newTop = (this.top - 0.021333335f).coerceAtLeast(0f)
        val newBottom = (this.bottom - 0.021333335f).coerceAtLeast(0f)
        // Clamping changes the height only near the top edge. Top 0.010 and bottom 0.030 give 0 to
        // about 0.0087, a shorter rectangle. Top 0.010 and bottom 0.015 both clamp to 0, so the
        // original comes back unmoved.
        return if (newBottom > newTop) NormalizedRect(this.left, newTop, this.right, newBottom) else this
    }

    /** 对 mePlay、opp1Play、opp2Play 应用 [trimBottomMargin] */
    fun RegionConfig.trimPlayRegions(): RegionConfig {
        // copy leaves meHand and opp3Play as they are. A config carries no mark that it was
        // trimmed, so trimming it twice moves the play zones up twice.
        return this.copy(
            mePlay = this.mePlay.trimBottomMargin(),
            opp1Play = this.opp1Play.trimBottomMargin(),
            opp2Play = this.opp2Play.trimBottomMargin(),
        )
    }
}
