/*
 * Stand-in for the view-holder interface of the item-animator library named by its obfuscated package
 * e.a.a.a (see b_2): a holder that refreshes itself once the animator has moved it to a new position.
 */
package e.a.a.a;

public interface a_2 {
    void a();
}
