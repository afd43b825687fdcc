package com.valmerel.android.models.response;

import com.valmerel.android.models.SwipePagerData;

/**
 * A to-do card of a pregnancy week: the same image and text pair as a swipe page.
 */
public class PregnancyTodo extends SwipePagerData {

    public PregnancyTodo(String image, String text) {
        super(image, text);
    }
}
