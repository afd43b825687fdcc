// Stand-in for MaterialIntroView's FocusGravity (MaterialIntroView 1.6, not served): where on the target the focus sits.
package co.mobiwise.materialintro.shape;

public enum FocusGravity {
    CENTER
}
