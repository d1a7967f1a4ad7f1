package app.actions;

import functions.Fn1;

/** Runs a check and hands the callback it is invoked with a Boolean. */
public interface ActionRunner extends Fn1 {
}
