/*
 * Passes only lesson ids that are neither null nor empty, dropping the empty placeholder.
 */
package com.lormevio.sports.fitness.presenter

import android.text.TextUtils
import io.reactivex.functions.Predicate

internal object NonEmptyLessonIdFilter : Predicate<String?> {
    override fun test(lessonId: String?): Boolean {

        return !TextUtils.isEmpty(lessonId);
    }
}
