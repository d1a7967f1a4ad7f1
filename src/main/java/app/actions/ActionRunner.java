package app.actions;

import functions.Fn1;

public interface ActionRunner extends Fn1 {
}
