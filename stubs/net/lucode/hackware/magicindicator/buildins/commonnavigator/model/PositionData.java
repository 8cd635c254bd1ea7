// Stand-in for the MagicIndicator library (not served here): where one title sits in the navigator, in pixels.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    /** Bounds of the whole title view. */
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    /** Horizontal bounds of the title's text (equal to mLeft/mRight if it has none). */
    public int mContentLeft;
    public int mContentRight;

    public int width() {
        return mRight - mLeft;
    }

    public float horizontalCenter() {
        return (mLeft + mRight) / 2f;
    }
}
