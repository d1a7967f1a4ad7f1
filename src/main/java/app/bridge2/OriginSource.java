package app.bridge2;

import functions.Fn0;

public interface OriginSource extends Fn0 {
}
