package com.welrara.medicationuser.mine.question.zone;

/**
 * One like given in a question's discussion, handed to
 * {@code QuestionContract.View.update2AddFavorite}; the screens keep only the like counts, so it
 * carries nothing yet.
 */
public class FavortItem {
}
