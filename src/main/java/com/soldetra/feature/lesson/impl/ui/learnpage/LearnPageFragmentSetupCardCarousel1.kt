/*
 * Forwards each clicked LearnCard to onCardAreaClick of the fragment given at construction.
 */
package com.soldetra.feature.lesson.impl.ui.learnpage

import feature.learnpage.model.LearnCard

internal class LearnPageFragmentSetupCardCarousel1(
    receiver: LearnPageFragment,
) : (LearnCard) -> Unit by receiver::onCardAreaClick
