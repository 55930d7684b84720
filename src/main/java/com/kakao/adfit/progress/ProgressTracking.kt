package com.kakao.adfit.progress

/**
 * 광고 재생 진행시간 추적.
 * @property offset 추적 오프셋
 * @property url 추적 URL
 */
internal class ProgressTracking(
    val offset: TimeOffset,
    val url: String
) {
    /**
     * @property duration 설정 값은 비디오 전체 재생 시간 (ms), 조회 값은 광고 시작 후 오프셋 시간 (ms)
     */
    sealed interface TimeOffset {
        /**
         * Writing it takes the total video length in ms; reading it returns the offset from the ad
         * start in ms, so the two values differ.
         */
        var duration: Int
    }

    /**
     * 광고 시작 후 [millis] 후
     * @property millis 광고 시작 후 지연 재생 시간 (ms)
     */
    class MillisTimeOffset(private val millis: Int) : TimeOffset {
        private var totalDuration: Int = 0

        /**
         * Reading always returns the fixed millis, whatever total was written.
         */
        override var duration: Int
            get() = millis
            set(value) {
                totalDuration = value
                // The offset as a percent of the total, e.g. millis 2000 of 8000 gives 25.0. A
                // total of 0 gives an infinite or NaN result, not an exception.
                percentage = (100 * millis).toFloat() / value
                durationSet = true
            }

        private var percentage: Float = 0f

        private var durationSet = false

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MillisTimeOffset) return false
            // This compares millis only, because the getter returns millis. Offsets with different
            // totals are still equal.
            return duration == other.duration
        }

        override fun hashCode(): Int {
            return duration
        }

        override fun toString(): String {
            return "MillisTimeOffset(millis=$duration)"
        }
    }

    /**
     * 광고 전체 재생 시간에 대한 재생 진행 비율 [percentage] 경과시,
     * @property percentage 광고 전체 재생 시간에 대한 재생 진행 비율(0-100)
     */
    class PercentageTimeOffset(val percentage: Float) : TimeOffset {
        override var duration: Int = 0
            set(value) {
                field = value
                // The product is computed as a Float, then truncated toward zero, e.g. 8000 * 25.0
                // / 100 gives 2000.
                millis = ((value * percentage).toDouble() / 100).toInt()
                durationSet = true
            }
            get() {
                // Reading before any total is written throws instead of returning 0.
                if (!durationSet) {
                    throwDurationNotInitialized()
                }
                return millis
            }

        private var millis: Int = 0

        private var durationSet = false

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PercentageTimeOffset) return false
            // compareTo treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
            // Float.hashCode. The written total is ignored.
            if (percentage.compareTo(other.percentage) != 0) return false
            return true
        }

        override fun hashCode(): Int {
            return percentage.hashCode()
        }

        override fun toString(): String {
            return "PercentageTimeOffset(percentage=$percentage)"
        }
    }

    constructor(millisOffset: Int, url: String) : this(
        offset = MillisTimeOffset(millisOffset),
        url = url
    )

    constructor(percentageOffset: Float, url: String) : this(
        offset = PercentageTimeOffset(percentageOffset),
        url = url
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProgressTracking) return false
        if (offset != other.offset) return false
        if (url != other.url) return false
        return true
    }

    override fun hashCode(): Int {
        var result = offset.hashCode()
        result = 31 * result + url.hashCode()
        return result
    }

    override fun toString(): String {
        return "ProgressTracking(offset=$offset, url=$url)"
    }

    companion object {
        private fun throwDurationNotInitialized(): Nothing {
            throw UninitializedPropertyAccessException("property \"duration\" has not been initialized")
        }
    }
}
