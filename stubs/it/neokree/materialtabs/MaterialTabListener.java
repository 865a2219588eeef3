/*
 * Stand-in for MaterialTabs' MaterialTabListener (not its code): told when a tab of a
 * MaterialTabHost is tapped.
 */
package it.neokree.materialtabs;

public interface MaterialTabListener {
    /** The tab became the selected one. */
    void onTabSelected(MaterialTab tab);

    /** The already selected tab was tapped again. */
    void onTabReselected(MaterialTab tab);

    /** The tab stopped being the selected one. */
    void onTabUnselected(MaterialTab tab);
}
