/**
 * Stand-in for MaterialIntroView (co.mobiwise.materialintro): how big the highlighted circle is
 * around the target view. MINIMUM: just around the target.
 */
package co.mobiwise.materialintro.shape;

public enum Focus {
    MINIMUM
}
