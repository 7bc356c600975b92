package segments

/** One segment of a segmented control. */
class SegmentItem {
    var title: String = ""
}
