/*
 * Stand-in for MaterialTabs' MaterialTabListener (not its code): told when a tab of a
 * MaterialTabHost is tapped.
 */
package it.neokree.materialtabs;

public interface b {
    /** The tab became the selected one. */
    void a(a tab);

    /** The already selected tab was tapped again. */
    void b(a tab);

    /** The tab stopped being the selected one. */
    void c(a tab);
}
