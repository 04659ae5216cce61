/**
 * Stand-in for MaterialIntroView (co.mobiwise.materialintro): where on the target view the
 * highlighted circle is centred. CENTER: on the target's centre.
 */
package co.mobiwise.materialintro.shape;

public enum FocusGravity {
    CENTER
}
