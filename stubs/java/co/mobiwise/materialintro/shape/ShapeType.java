// Stand-in for MaterialIntroView's ShapeType (MaterialIntroView 1.6, not served): the shape of the focus.
package co.mobiwise.materialintro.shape;

public enum ShapeType {
    CIRCLE
}
