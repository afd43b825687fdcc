// Stand-in for MaterialIntroView's MaterialIntroListener (MaterialIntroView 1.6, not served).
package co.mobiwise.materialintro.animation;

public interface MaterialIntroListener {

    void onUserClicked(String materialIntroViewId);
}
