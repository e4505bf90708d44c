/*
 * Picks a combo icon from the controller's current combo count and asks the current fragment to
 * play the combo animation, passing an OnExerciseCompletedAction built on the same controller.
 */
package com.soldetra.feature.bravenia.exercises.controller;

import com.soldetra.feature.bravenia.exercises.ui.fragment.BaseExerciseFragment;

/**
 * 练习完成处理控制器
 * 处理练习完成后的奖励动画
 */
public final class ExerciseCompletionController {

    public final ExerciseFragmentController controller;

    public ExerciseCompletionController(ExerciseFragmentController controller) {
        this.controller = controller;
    }

    public final void updateIcon(float progress) {
        ExerciseFragmentController controller = this.controller;
        BaseExerciseFragment<?> currentFragment = controller.getCurrentFragment();
        // With no current fragment nothing is shown and the completion action is never created.
        if (currentFragment == null) {
            return;
        }

        // 按次数选择图标，其余次数为 -1
        int targetIcon = -1;
        int l = controller.getComboCount();
        // Only counts 3, 5, 7, 10, 15 and 20 choose an icon; a count of 4 passes -1.
        if (l == 3) {
            targetIcon = 2131232454;
        } else if (l == 5) {
            targetIcon = 2131232455;
        } else if (l == 7) {
            targetIcon = 2131232456;
        } else if (l == 10) {
            targetIcon = 2131232451;
        } else if (l == 15) {
            targetIcon = 2131232452;
        } else if (l == 20) {
            targetIcon = 2131232453;
        }

        currentFragment.showComboAnimation(targetIcon,
                new OnExerciseCompletedAction(controller));
    }
}
