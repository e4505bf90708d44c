package app.task;

import app.task.base.Task2;

/**
 * Abstract class adding no members to Task2.
 */
public abstract class BaseTask extends Task2 {
}
