// Stand-in for the MagicIndicator library (not served here): a title in a CommonNavigator, told about selection and scrolling.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    /** This title's page became the selected one. */
    void onSelected(int index, int totalCount);

    /** Another title's page is the selected one. */
    void onDeselected(int index, int totalCount);

    /**
     * The pager is moving away from this title's page. leavePercent goes from 0 (still fully on
     * it) to 1 (fully on the neighbour). leftToRight is true when moving towards higher indexes.
     */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /**
     * The pager is moving onto this title's page. enterPercent goes from 0 (not at all) to 1
     * (fully on it). leftToRight is true when moving towards higher indexes.
     */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
