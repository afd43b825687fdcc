// Stand-in for MaterialIntroView's Focus (MaterialIntroView 1.6, not served): how much of the target the focus covers.
package co.mobiwise.materialintro.shape;

public enum Focus {
    NORMAL
}
