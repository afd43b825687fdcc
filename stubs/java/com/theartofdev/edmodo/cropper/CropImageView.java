// Stand-in for Android-Image-Cropper's CropImageView (android-image-cropper 2.7, not served): only its option
// enums are used.
package com.theartofdev.edmodo.cropper;

public final class CropImageView {

    private CropImageView() {
    }

    public enum Guidelines {
        ON
    }

    public enum CropShape {
        OVAL
    }
}
