package com.lormevio.sports.fitness.widget.diet;

import com.lormevio.sports.fitness.data.response.HomeDietModelResponse;

/**
 * Receives the home diet data: the whole response, or the response with the index of the selected
 * day.
 */
public interface DietModelListener {

    void onDietSelected(HomeDietModelResponse modelResponse);

    /**
     * The index refers to the day list of the response passed with it.
     */
    void onDietSelectedAt(HomeDietModelResponse modelResponse, int index);
}
