/*
 * A CoordinatorLayout behavior that moves and resizes a SimpleDraweeView avatar as a Toolbar
 * sibling moves. On the first callback, computeOffsets caches measurements. onDependentViewChanged
 * then divides the toolbar's current Y by its starting Y. While that ratio is below shrinkRatio,
 * the avatar slides toward endOffsetX and its side shrinks from avatarHeight toward imagePadding.
 * At or above the threshold, the avatar keeps full size and only its Y follows the toolbar.
 */
package com.valmerel.android.utilities;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;

import com.valmerel.android.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class AvatarImageBehavior extends CoordinatorLayout.Behavior<SimpleDraweeView> {

    private float startMargin;
    private float endMargin;

    private float topMargin;

    private float bottomMargin;

    /**
     * Image padding used when shrinking the avatar.
     */
    private float imagePadding;
    /**
     * Avatar image width
     */
    private float imageWidth;

    /**
     * Toolbar Y at the first callback; vertical travel is measured from here.
     */
    private int startY;
    private int avatarHeight;

    /**
     * Integer division, so an odd toolbar height of 57 gives 28.
     */
    private int halfToolbarHeight;

    /**
     * Ratio threshold below which the avatar starts scaling; computed once in computeOffsets.
     */
    private float shrinkRatio;

    /**
     * Initial vertical position of the toolbar.
     */
    private float scrollRange;

    /**
     * Kept for the resource lookup in computeOffsets, which runs long after construction.
     */
    private Context context;

    /**
     * Start x position for the avatar center.
     */
    private int initialCenterX;
    /**
     * End x position for the avatar center.
     */
    private int endOffsetX;

    /**
     * A standard spacing for the app
     */
    private float normalSpacing;

    /**
     * Without attrs, every margin and the padding stay 0.
     */
    public AvatarImageBehavior(Context context, AttributeSet attrs) {
        this.context = context;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AvatarImageBehavior);
            startMargin = typedArray.getDimension(R.styleable.AvatarImageBehavior_aibStartMargin, 0f);
            endMargin = typedArray.getDimension(R.styleable.AvatarImageBehavior_aibEndMargin, 0f);
            topMargin = typedArray.getDimension(R.styleable.AvatarImageBehavior_aibTopMargin, 0f);
            bottomMargin = typedArray.getDimension(R.styleable.AvatarImageBehavior_aibBottomMargin, 0f);
            imagePadding = typedArray.getDimension(R.styleable.AvatarImageBehavior_aibImagePadding, 0f);
            // The TypedArray goes back to the framework pool and must not be read after this.
            typedArray.recycle();
        }

        init();
        normalSpacing = context.getResources().getDimension(R.dimen.spacing_normal);
    }

    private void init() {
        bindDimensions();
    }

    private void computeOffsets(SimpleDraweeView child, View dependency) {
        // Each value is captured only while its field is still 0. A measurement that really is 0,
        // such as a toolbar at Y 0, is therefore read again on every call.
        if(startY == 0) {
            startY = (int) dependency.getY();
        }

        if(halfToolbarHeight == 0) {
            halfToolbarHeight = dependency.getHeight() / 2;
        }

        if(avatarHeight == 0) {
            avatarHeight = child.getHeight();
        }

        if(initialCenterX == 0) {
            initialCenterX = (int) (child.getX() + child.getWidth() / 2);
        }

        if(endOffsetX == 0) {
            endOffsetX = context.getResources()
                    .getDimensionPixelOffset(R.dimen.abc_action_bar_content_inset_material) + (int)imagePadding / 2;
        }

        if(scrollRange == 0) {
            scrollRange = dependency.getY();
        }

        if(shrinkRatio == 0) {
            // Example: child height 100, imagePadding 20, startY 300, halfToolbarHeight 50 gives
            // (100 - 20) / (2 × 250) = 0.16.
            shrinkRatio = (child.getHeight() - imagePadding) / (2f * (startY - halfToolbarHeight));
        }
    }

    private void bindDimensions() {
        imageWidth = context.getResources().getDimension(R.dimen.image_width);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, SimpleDraweeView child, View dependency) {
        // Depend only on the Toolbar
        return dependency instanceof Toolbar;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, SimpleDraweeView child, View dependency) {
        computeOffsets(child, dependency);

        // scrollRange is truncated to int before dividing, so toolbar Y 150 over a range of 300.7
        // gives 0.5. The ratio is 1 while the toolbar sits at its start.
        float ratio = dependency.getY() / (int) scrollRange;
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) child.getLayoutParams();

        if (ratio < shrinkRatio) {// Scale the image until it reaches a certain size.
            // shrinkPer rises from 0 at the threshold to 1 when ratio reaches 0; with shrinkRatio
            // 0.16 and ratio 0.08 it is 0.5.
            float shrinkPer = (shrinkRatio - ratio) / shrinkRatio;

            float childPosX = (this.initialCenterX - this.endOffsetX) * shrinkPer + child.getHeight() / 2;
            // child.getHeight() / 2 is integer division.
            float childPosY = (startY - halfToolbarHeight) * (1 - ratio) + child.getHeight() / 2;

            child.setX(initialCenterX - childPosX);
            child.setY(startY - childPosY);

            // With avatarHeight 100, imagePadding 20 and shrinkPer 0.5, sizePer is 40 and the
            // avatar becomes 60 px square. At shrinkPer 1 it is imagePadding pixels.
            float sizePer = (avatarHeight - imagePadding) * shrinkPer;
            layoutParams.width = (int) (avatarHeight - sizePer);
            layoutParams.height = (int) (avatarHeight - sizePer);
        } else {
            // Then we start translating the image instead reducing it;
            float childPosY = (startY - halfToolbarHeight) * (1 - ratio) + avatarHeight / 2;
            // X stays centred on initialCenterX at the child's current width.
            child.setX(initialCenterX - child.getWidth() / 2);
            child.setY(startY - childPosY);

            layoutParams.width = avatarHeight;
            layoutParams.height = avatarHeight;
        }

        // Applying the params triggers a layout with the new size. Returning true tells
        // CoordinatorLayout the child's position or size changed.
        child.setLayoutParams(layoutParams);
        return true;
    }
}
